// Stand-in for an R8-merged class: Media3 DefaultAudioSink.OnRoutingChangedListenerApi24 (o handler, p router, n sink holder) and the session ConnectedControllersManager role; declaration only: reached only from code that no job reaches.
package A1;

public class p_2 {
    public Object o, p, n;
    public Object m;
    public void n(x1.i r) {}
    public boolean A(x1.w0_2 c) { return false; }
    public void c(android.os.IBinder b, x1.w0_2 c, Object s, Object p) {}
    public E0.e_2 z(x1.w0_2 c) { return null; }
    public boolean D(x1.w0_2 c, x1.x1_2 s) { return false; }
    public boolean C(x1.w0_2 c, int code) { return false; }
    public void J(x1.w0_2 c) {}
    public void o(x1.w0_2 c) {}
}
