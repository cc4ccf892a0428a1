// Stand-in for a Media3 MediaNotificationManager custom-action lambda; declaration only: reached only from code that no job reaches.
package B0;

public class D_2 implements Runnable {
    public D_2(x1.s0_2 m, x1.z_2 c, String a, android.os.Bundle e) {}
    public void run() {}
}
