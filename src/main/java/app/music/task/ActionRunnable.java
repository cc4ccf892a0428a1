/*
 * Runs one of four actions picked by mode, with target, arg and extra cast to different types in
 * each branch. Mode 0 applies a like response to the activity's like counts and liked ids and then
 * refreshes the UI. Mode 1 forwards a player snapshot to a dispatcher. Mode 2 may send a
 * notification-dismissed custom command to a controller, then runs the extra runnable and flushes
 * that controller's command queue. Any other mode builds a media metrics collector and records its
 * session id in the player id holder.
 */
package app.music.task;

import android.content.Context;
import android.media.metrics.LogSessionId;
import android.media.metrics.MediaMetricsManager;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;

import com.rentavia.app.RentaViaActivity;

import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONObject;

import async.ImmediateFutures;
import checks.Checks;
import futures.SequencedFutures;
import logging.Logger;
import logsession.LogSessionBox;
import mediasession.ControllerCallback;
import mediasession.ControllerHandle;
import mediasession.CustomCommand;
import mediasession.PlayerInfoDispatcher;
import mediasession.PlayerSnapshot;
import mediasession.ResultStatus;
import mediasession.SessionBinder;
import mediasession.SessionCore;
import metrics.AnalyticsHub;
import metrics.MetricsCollector;
import metrics.PlayerIdHolder;
import playback.PlaybackExtras;
import player.PlayerCore;

public final class ActionRunnable implements Runnable {
    /**
     * Chooses the branch in run(); a mode that does not match the object types passed in fails
     * with ClassCastException at the first cast.
     */
    public final int mode;
    public final Object target;
    public final Object arg;
    public final Object extra;
    public final boolean flag;

    public ActionRunnable(Object target, Object arg, Object extra, boolean flag, int mode) {
        this.mode = mode;
        this.target = target;
        this.arg = arg;
        this.extra = extra;
        this.flag = flag;
    }

    /**
     * Stores the same five fields as the other constructor, with flag taken as the second
     * argument.
     */
    public ActionRunnable(Object target, boolean flag, Object arg, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
        this.arg = arg;
        this.extra = extra;
    }

    @Override
    public final void run() {
        Long likeCount;
        switch (mode) {
            case 0: {
                RentaViaActivity activity = (RentaViaActivity) this.target;
                HashMap likeCounts = activity.likeCounts;
                Track track = (Track) this.arg;
                JSONObject json = (JSONObject) this.extra;
                // optLong returns 0 when the key is absent, and negatives are clamped, so a server
                // value of -3 is stored as 0.
                likeCount = Math.max(0L, json.optLong("like_count"));
                String id = track.id;
                likeCounts.put(id, likeCount);
                // When the response has no liked field, the state the caller requested (flag) is
                // kept.
                boolean liked = json.optBoolean("liked", this.flag);
                HashSet likedIds = activity.likedIds;
                if (liked) {
                    likedIds.add(id);
                } else {
                    likedIds.remove(id);
                }
                // Both refreshes run after both maps have changed, so the list and the player show
                // the new count and state together.
                activity.refreshList();
                activity.updatePlayerUi();
                return;
            }
            case 1:
                ((PlayerInfoDispatcher) this.target).dispatch((PlayerSnapshot) this.arg, (PlaybackExtras) this.extra, this.flag);
                return;
            case 2: {
                SessionBinder binder = (SessionBinder) this.target;
                SessionCore core = binder.session;
                ControllerHandle controller = (ControllerHandle) this.arg;
                // Tells the controller that the notification was dismissed, if it is still reachable.
                notifyDismissed:
                {
                    // flag only decides whether the dismissal event is sent; the extra runnable
                    // and the queue flush below run either way.
                    if (this.flag) {
                        Bundle bundle = Bundle.EMPTY;
                        CustomCommand command = new CustomCommand("androidx.media3.session.NOTIFICATION_DISMISSED_EVENT_KEY", bundle);
                        try {
                            SequencedFutures futures = core.controllers.futuresFor(controller);
                            int sequenceNumber;
                            // A controller with a future sequence gets a fresh sequence number
                            // bound to the closed result. Without one, a connected controller uses
                            // sequence 0, and an unconnected one leaves the block without sending.
                            if (futures != null) {
                                sequenceNumber = futures.createFuture(SessionBinder.CLOSED_RESULT).sequenceNumber;
                            } else {
                                if (!binder.isConnected(controller)) {
                                    ImmediateFutures.of(new ResultStatus(-100));
                                    break notifyDismissed;
                                }
                                ImmediateFutures.of(new ResultStatus(0));
                                sequenceNumber = 0;
                            }
                            ControllerCallback callback = controller.callback;
                            if (callback != null) {
                                callback.sendCustomCommand(sequenceNumber, command, bundle);
                            }
                        } catch (DeadObjectException e) {
                            core.controllers.remove(controller);
                            ImmediateFutures.of(new ResultStatus(-100));
                        } catch (RemoteException e2) {
                            Logger.error("MediaSessionImpl", "Exception in " + controller, e2);
                            ImmediateFutures.of(new ResultStatus(-1));
                        }
                    }
                }
                ((Runnable) this.extra).run();
                // The flush runs after the extra runnable, whether the send succeeded, failed or
                // was skipped.
                core.controllers.flushCommandQueue(controller);
                return;
            }
            default: {
                Context context = (Context) this.target;
                boolean registerListener = this.flag;
                PlayerCore player = (PlayerCore) this.arg;
                PlayerIdHolder idHolder = (PlayerIdHolder) this.extra;
                // getSystemService can return null; then no collector is built, and the method
                // logs and returns without touching the player or the id holder.
                MediaMetricsManager systemService = (MediaMetricsManager) context.getSystemService("media_metrics");
                MetricsCollector collector;
                if (systemService == null) {
                    collector = null;
                } else {
                    collector = new MetricsCollector(context, systemService.createPlaybackSession());
                }
                if (collector == null) {
                    Logger.warn("ExoPlayerImpl", "MediaMetricsService unavailable.");
                    return;
                }
                // The collector joins the player's analytics listeners only when flag is set; the
                // session id is recorded in both cases.
                if (registerListener) {
                    player.getClass();
                    AnalyticsHub analytics = player.analytics;
                    analytics.getClass();
                    analytics.listeners.add(collector);
                }
                LogSessionId sessionId = collector.playbackSession.getSessionId();
                // The holder's lock guards the box. checkState requires it to still hold
                // LOG_SESSION_ID_NONE, so a second assignment fails rather than replacing the
                // first id.
                synchronized (idHolder) {
                    LogSessionBox box = idHolder.logSession;
                    box.getClass();
                    Checks.checkState(((LogSessionId) box.sessionId).equals(LogSessionId.LOG_SESSION_ID_NONE));
                    box.sessionId = sessionId;
                }
                return;
            }
        }
    }
}
