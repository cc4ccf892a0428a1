// Stand-in for Media3 MediaSessionStub; declaration only: reached only from code that no job reaches.
package x1;

public class n1_2 {
    public A1.p_2 d;
    public java.util.Set e;
    public static void d2(F0_2 s, w0_2 c, int q, B1_2 r) {}
    public static Object e2(Object task) { return null; }
    public r1_2 j1(r1_2 i) { return null; }
    public void F0(o_2 c, int q, Object s, int code, Object task) {}
    public void a2(w0_2 c, int q) {}
    public void c2(w0_2 c, int q, int code, Object task) {}
}
