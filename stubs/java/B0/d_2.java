// Stand-in for Media3 AudioCapabilities; declaration only: reached only from code that no job reaches.
package B0;

public class d_2 {
    public static d_2 c(android.content.Context context, Object attributes, android.media.AudioDeviceInfo device) { return null; }
}
