// Stand-in for Media3 MediaSessionImpl (J: its SessionToken and the token's impl, unnamed in the code); declaration only: reached only from code that no job reaches.
package x1;

public class F0_2 {
    public static Object E;
    public n1_2 g;
    public T0_2 h;
    public J j;
    public t1_2 t;
    public r1_2 s;
    public boolean A;
    public Object e, u, B, C, r, D;
    public static boolean l(w0_2 c) { return false; }
    public boolean k() { return false; }
    public boolean i(w0_2 c) { return false; }
    public u0_2 n(w0_2 c) { return null; }
    public void r(w0_2 c) {}
    public Object s(w0_2 c, Object items, int index, long positionMs) { return null; }
    public static class J { public J a; public android.os.Bundle m() { return null; } }
}
