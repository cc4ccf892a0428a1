package x1;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Media3's MediaSession, in-process: holds the player (a() = getPlayer) and the callback,
 * accepts controllers through the callback's onConnect, runs their custom commands on its application
 * thread and keeps the session extras (b = setSessionExtras) that controllers read.
 */
public class y0_2 {
    public final Context context;
    public final s0.b0_2 player;
    public final SessionCallback callback;
    public final Handler handler;
    public final CopyOnWriteArrayList<w0_2> controllers = new CopyOnWriteArrayList<>();
    public Bundle extras = Bundle.EMPTY;
    public boolean released;

    public y0_2(Context context, s0.b0_2 player, SessionCallback callback) {
        this.context = context;
        this.player = player;
        this.callback = callback;
        handler = new Handler(((s0.w0_2) player).looper);
    }

    public final s0.b0_2 a() {
        return player;
    }

    public final void b(Bundle sessionExtras) {
        extras = sessionExtras;
    }

    public final u0_2 connect(w0_2 controller) {
        u0_2 result = released ? null : callback.onConnect(this, controller);
        if (result != null && result.accepted) controllers.add(controller);
        return result;
    }

    public final void release() {
        released = true;
        for (w0_2 controller : controllers) controller.controller.release();
        controllers.clear();
    }
}
