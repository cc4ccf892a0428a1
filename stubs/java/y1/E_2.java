// Stand-in for MediaSessionCompat.MediaSessionImplApi21 (T: MediaSessionCompat.Token, unnamed in the code); declaration only: reached only from code that no job reaches.
package y1;

public class E_2 {
    public android.media.session.MediaSession a;
    public T c;
    public static class T { public android.media.session.MediaSession.Token m; }
}
