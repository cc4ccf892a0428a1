// Stand-in for Media3 session sequenced-lock holder (unidentified); declaration only: reached only from code that no job reaches.
package E0;

public class h_2 {
    public Object a;
    public void b() {}
}
