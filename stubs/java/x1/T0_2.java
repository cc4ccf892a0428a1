// Stand-in for Media3 MediaSessionLegacyStub (N: its MediaSessionCompat, unnamed in the code); declaration only: reached only from code that no job reaches.
package x1;

public class T0_2 {
    public F0_2 h;
    public A1.p_2 g;
    public N n;
    public static void P(N s, java.util.List q) {}
    public w0_2 X(y1.K_2 u) { return null; }
    public static class N { public Object m; }
}
