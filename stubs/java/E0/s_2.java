// Stand-in for a Media3 session class (unidentified); declaration only: reached only from code that no job reaches.
package E0;

public class s_2 {
    public java.util.concurrent.atomic.AtomicReference O;
    public Object I;
    public Object A(y1.i value, Object state, int flags) { return null; }
}
