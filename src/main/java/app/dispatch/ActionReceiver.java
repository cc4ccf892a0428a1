/*
 * Routes one broadcast to one of several unrelated handlers, chosen by the kind given at
 * construction and the matching target object. Some branches act on the target at once on the
 * receiving thread, others only hand a task to the target's executor, and the default branch
 * forwards media button key events to a media controller.
 */
package app.dispatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import java.util.Objects;

import audio.CapabilityMonitor;
import audio.OutputCapabilities;
import control.BroadcastTarget;
import controller.ControllerHolder;
import controller.ControllerImpl;
import monitor.SystemStateMonitor;
import session.MediaSessionHost;
import session.SessionMonitor;
import session.SessionTask;
import work.ContextTask;

public final class ActionReceiver extends BroadcastReceiver {

    /**
     * Selects the branch in onReceive; target must be of the type that branch casts to, or a
     * ClassCastException is thrown only when a broadcast arrives.
     */
    public final int kind;
    public final Object target;

    public ActionReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public ActionReceiver(com.google.android.gms.internal.cast.P_2 listener) {
        // Fixed to the branch that casts target back to this listener type.
        this.kind = 3;
        Objects.requireNonNull(listener);
        this.target = listener;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 0:
                ((PackageWatcher) target).refresh();
                return;
            case 1:
                // The sticky value replayed at registration is skipped, so only later changes
                // reach the monitor.
                if (!isInitialStickyBroadcast()) {
                    CapabilityMonitor capabilityMonitor = (CapabilityMonitor) target;
                    capabilityMonitor.onCapabilitiesChanged(OutputCapabilities.resolve(context, intent, capabilityMonitor.attributes, capabilityMonitor.routedDevice));
                    return;
                }
                return;
            case 2:
                if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                    ((androidx.mediarouter.app.e_2) target).dismiss();
                    return;
                }
                return;
            case 3:
                ((com.google.android.gms.internal.cast.P_2) target).b();
                return;
            case 4:
                ((BroadcastTarget) target).handleBroadcast();
                return;
            // Cases 5 and 6 only post a task to the target's executor, so the work runs off the
            // thread that delivered the broadcast.
            case 5:
                ((SystemStateMonitor) target).executor.execute(new ContextTask(this, context, 10));
                return;
            case 6:
                SessionMonitor sessionMonitor = (SessionMonitor) target;
                sessionMonitor.executor.execute(new SessionTask(sessionMonitor, 2));
                return;
            default:
                // Any kind above 6, or a negative one, lands here; other actions, and media button
                // intents without a key event, are ignored.
                if (Objects.equals(intent.getAction(), "android.intent.action.MEDIA_BUTTON")) {
                    KeyEvent keyEvent = (KeyEvent) intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
                    if (keyEvent != null) {
                        MediaSessionHost host = (MediaSessionHost) target;
                        ((ControllerImpl) ((ControllerHolder) host.sessionImpl.controllerHolder).controller).mediaController.dispatchMediaButtonEvent(keyEvent);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
