package x1;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.ArrayList;

/**
 * Stand-in for Media3's MediaSessionService: onBind hands controllers (bindService with SERVICE_INTERFACE)
 * a binder holding this service; a connecting controller gets the session from e = onGetSession, which a =
 * addSession keeps. g, h: declaration only (reached only from code that no job reaches).
 */
public abstract class V0_2 extends Service {
    public static final String SERVICE_INTERFACE = "androidx.media3.session.MediaSessionService";
    public final ArrayList<y0_2> sessions = new ArrayList<>();

    public abstract y0_2 e(w0_2 controller);
    public void g(y0_2 session, boolean foreground) {}
    public void h(y0_2 session) {}

    public final void a(y0_2 session) {
        if (!sessions.contains(session)) sessions.add(session);
    }

    final y0_2 connect(w0_2 controller) {
        y0_2 session = e(controller);
        if (session != null) a(session);
        return session;
    }

    @Override public IBinder onBind(Intent intent) {
        return intent != null && SERVICE_INTERFACE.equals(intent.getAction()) ? new Stub(this) : null;
    }

    public static final class Stub extends Binder {
        public final V0_2 service;

        Stub(V0_2 service) {
            this.service = service;
        }
    }
}
