// Stand-in for Media3 MediaControllerImplLegacy (C: its MediaControllerCompat, unnamed in the code); declaration only: reached only from code that no job reaches.
package x1;

public class i0_2 {
    public C i;
    public static class C { public void b(y1.A_2 d, int n) {} }
}
