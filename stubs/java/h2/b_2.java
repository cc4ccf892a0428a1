package h2;

import android.content.Context;

// Stand-in for com.google.android.gms.cast.framework.CastContext: a(context) getSharedInstance, c its
// SessionManager. No Cast session ever starts (Cast devices are not rebuilt), so ending one does
// nothing.
public final class b_2 {
    static b_2 shared;
    public final S c = new S();

    public static final class S {
        public final void b(boolean stopCasting) {}
    }

    public static synchronized b_2 a(Context context) {
        if (shared == null) shared = new b_2();
        return shared;
    }
}
