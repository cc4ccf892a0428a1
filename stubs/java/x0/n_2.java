package x0;

import android.net.Uri;

/** Stand-in for Media3's DataSpec: a uri, e position, f length (-1 = to the end). */
public final class n_2 {
    public final Uri a;
    public final long e, f;

    public n_2(Uri uri, long position, long length) {
        a = uri;
        e = position;
        f = length;
    }
}
