// Stand-in for Media3 Timeline.Window; c, m, k, i, a(): declaration only, reached only from code that no job reaches.
package s0;

public class D0_2 {
    public K_2 c;
    public long m;
    public boolean k, i;
    public boolean a() { return false; }
}
