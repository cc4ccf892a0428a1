// Stand-in for androidx.media MediaSessionManager.RemoteUserInfo (I: its impl, unnamed in the code; b = pid); declaration only: reached only from code that no job reaches.
package y1;

public class K_2 {
    public I a;
    public static class I { public int b; }
}
