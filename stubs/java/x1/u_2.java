// Stand-in for Media3 LegacyConversions; declaration only: reached only from code that no job reaches.
package x1;

public class u_2 {
    public static y1.A_2 g(s0.K_2 i, android.graphics.Bitmap b) { return null; }
    public static long p(int i) { return 0; }
}
