// Stand-in for Media3 MediaNotificationManager.MediaControllerListener; declaration only: reached only from code that no job reaches.
package x1;

public class r0_2 implements s0.Z_2 {
    public y0_2 m;
    public V0_2 l;
}
