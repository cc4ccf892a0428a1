// Stand-in for Media3 PlayerWrapper; declaration only: reached only from code that no job reaches.
package x1;

public class t1_2 {
    public Object K() { return null; }
    public int L0() { return 0; }
    public long J0() { return 0; }
    public boolean R() { return false; }
    public void Q(java.util.List i) {}
    public void I(int n, java.util.List i) {}
    public void O0(s0.d_2 a, boolean f) {}
}
