package r2;

import android.os.Looper;

// Stand-in for the Cast framework's Preconditions.checkMainThread.
public final class r_2 {
    public static void d() {
        if (Looper.myLooper() != Looper.getMainLooper()) throw new IllegalStateException("Must be called from the main thread.");
    }
}
