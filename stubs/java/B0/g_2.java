// Stand-in for Media3 AudioCapabilitiesReceiver; declaration only: reached only from code that no job reaches.
package B0;

public class g_2 {
    public android.content.Context a;
    public Object i;
    public android.media.AudioDeviceInfo h;
    public void a(d_2 capabilities) {}
}
