package A1;

import android.content.Context;

// Stand-in for androidx.mediarouter.media.MediaRouter with its global router: the only route is
// the phone's own speaker, which is both the default (v) and the selected route.
public final class H_2 {
    static final H_2 GLOBAL = new H_2();
    public final F_2 v = new F_2("Phone");

    public static H_2 d(Context context) { return GLOBAL; }

    public static F_2 f() { return GLOBAL.v; }

    public static void b() { if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) throw new IllegalStateException("The media router service must only be accessed on the application's main thread."); }

    public static H_2 c() { return GLOBAL; }
}
