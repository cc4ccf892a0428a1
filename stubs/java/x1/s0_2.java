// Stand-in for Media3 MediaNotificationManager; declaration only: reached only from code that no job reaches.
package x1;

public class s0_2 {
    public java.util.concurrent.Executor p;
    public V0_2 l;
    public int t;
    public boolean c(boolean f) { return false; }
    public boolean d(y0_2 s) { return false; }
    public void e(y0_2 s, f2.d_2 n, boolean f) {}
}
