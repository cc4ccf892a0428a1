package v0;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for Media3's Util: r = getCurrentOrMainLooper, K = postOrRun; A, T: declaration only, reached only from code that no job reaches. */
public final class H_2 {
    public static Looper r() {
        Looper looper = Looper.myLooper();
        return looper != null ? looper : Looper.getMainLooper();
    }

    public static boolean K(Handler handler, Runnable runnable) {
        if (handler.getLooper() == Looper.myLooper()) {
            runnable.run();
            return true;
        }
        return handler.post(runnable);
    }

    public static int A(android.net.Uri uri, String mimeType) { return 0; }

    public static long T(long timeUs) { return 0; }
}
