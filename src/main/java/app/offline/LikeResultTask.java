/*
 * One Runnable that chooses among four unrelated jobs by kind, so a single class can be posted for
 * each. The two constructors store the same fields, only taking the arguments in a different
 * order. run casts owner, item and payload according to kind, so arguments that don't match their
 * kind fail with ClassCastException. Kind 0 updates the like caches and then refreshes the list
 * and player UI, so both read the new state.
 */
package app.offline;

import android.content.Context;
import android.media.metrics.LogSessionId;
import android.media.metrics.MediaMetricsManager;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.common.util.concurrent.Futures;
import com.rentavia.app.RentaViaActivity;

import org.json.JSONObject;

import x1.B1_2;
import x1.F0_2;
import x1.n1_2;
import x1.x1_2;

public final class LikeResultTask implements Runnable {

    // kind 0: applies a like result to the activity
    // kind 1: forwards item, payload and extra to the owner's callback
    // kind 2: reports a notification dismissal to a controller, then runs payload
    // other kinds: attaches a media metrics session to the player
    public final int kind;
    public final Object owner;
    public final Object item;
    public final boolean extra;
    public final Object payload;


    public LikeResultTask(Object owner, Object item, Object payload, boolean extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
        this.payload = payload;
        this.extra = extra;
    }

    public LikeResultTask(Object owner, boolean extra, Object item, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
        this.item = item;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                RentaViaActivity activity = (RentaViaActivity) owner;
                TrackInfo track = (TrackInfo) item;
                JSONObject result = (JSONObject) payload;
                // A missing like_count reads as 0, and a negative count is clamped to 0.
                activity.likeCounts.put(track.id, Long.valueOf(Math.max(0L, result.optLong("like_count"))));
                // If the response has no "liked" field, the extra flag given by the caller is used
                // instead.
                boolean liked = result.optBoolean("liked", extra);
                if (liked) {
                    activity.likedIds.add(track.id);
                } else {
                    activity.likedIds.remove(track.id);
                }
                activity.refreshList();
                activity.updatePlayerUi();
                break;
            }
            case 1:
                x1.s0_2 target = (x1.s0_2) owner;
                target.e((x1.y0_2) item, (f2.d_2) payload, extra);
                break;
            case 2: {
                F0_2 context = (F0_2) owner;
                x1.w0_2 controllerInfo = (x1.w0_2) item;
                n1_2 mediaController = context.g;
                A1.p_2 mediaSession = mediaController.d;
                // Labelled block. "break dismissal" skips only the callback; payload and
                // o(controllerInfo) below still run.
                dismissal:
                if (extra) {
                    x1_2 command = new x1_2("androidx.media3.session.NOTIFICATION_DISMISSED_EVENT_KEY", Bundle.EMPTY);
                    try {
                        E0.e_2 controller = mediaSession.z(controllerInfo);
                        int resultCode;
                        if (controller != null) {
                            // When mediaSession.z returns a controller, the result code comes from
                            // it; otherwise context.i decides between code 0 and an immediate -100
                            // result.
                            resultCode = controller.i(F0_2.E).s;
                        } else {
                            if (!context.i(controllerInfo)) {
                                Futures.immediateFuture(new B1_2(-100));
                                // The break leaves only the callback block; payload and
                                // mediaSession.o below still run.
                                break dismissal;
                            }
                            B1_2 result = new B1_2(0);
                            resultCode = 0;
                            Futures.immediateFuture(result);
                        }
                        // The callback is optional; when it is null, the dismissal is only used to
                        // build a result.
                        x1.v0_2 callback = controllerInfo.e;
                        if (callback != null) {
                            callback.e(resultCode, command, Bundle.EMPTY);
                        }
                    } catch (DeadObjectException e) {
                        // If the remote side has died, the controller is passed to mediaSession.J
                        // and a -100 result is made. Other remote errors are logged with a -1
                        // result. In both cases the callback is skipped.
                        mediaSession.J(controllerInfo);
                        Futures.immediateFuture(new B1_2(-100));
                    } catch (RemoteException e) {
                        v0.a_2.k("MediaSessionImpl", "Exception in " + controllerInfo, e);
                        Futures.immediateFuture(new B1_2(-1));
                    }
                }
                ((Runnable) payload).run();
                mediaSession.o(controllerInfo);
                break;
            }
            default: {
                Context context = (Context) owner;
                boolean isEnabled = extra;
                z0.w_2 player = (z0.w_2) item;
                app.playback.LogSessionHolder logEntry = (app.playback.LogSessionHolder) payload;
                // With no metrics service, no logger is made; the task logs a warning and leaves
                // logEntry unchanged.
                MediaMetricsManager metricsManager = (MediaMetricsManager) context.getSystemService("media_metrics");
                app.playback.MetricsLogger metricsLogger = null;
                if (metricsManager != null) {
                    metricsLogger = new app.playback.MetricsLogger(context, metricsManager.createPlaybackSession());
                }
                if (metricsLogger == null) {
                    v0.a_2.j("ExoPlayerImpl", "MediaMetricsService unavailable.");
                    break;
                } else {
                    // The logger is handed to the player only when extra is true; the session id
                    // is stored either way.
                    if (isEnabled) {
                        player.t.q.a(metricsLogger);
                    }
                    LogSessionId sessionId = metricsLogger.session.getSessionId();
                    boolean wasNone = false;
                    // Holding the lock on logEntry makes the check of the old id and the store of
                    // the new one one step for every thread that locks the same holder.
                    synchronized (logEntry) {
                        d2.i sessionIdHolder = logEntry.sessionIdHolder;
                        if (((LogSessionId) sessionIdHolder.m).equals(LogSessionId.LOG_SESSION_ID_NONE)) {
                            wasNone = true;
                        }
                        x2.a_2.u(wasNone);
                        sessionIdHolder.m = sessionId;
                    }
                    break;
                }
            }
        }
    }
}
