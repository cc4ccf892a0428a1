/*
 * Runs one deferred step against a RentaViaActivity, chosen by the action code. Steps include
 * showing error toasts, opening the player dialog, attaching the player once its connector
 * resolves, refreshing the session and track cache, reloading, starting a page load on
 * ApiClient.executor, or clicking the route button. Several cases check isDestroyed first, so a
 * step that runs late does nothing once the activity is gone. Case 4 chains into case 5 through
 * runOnUiThread.
 */
package app.music.task;

import com.rentavia.app.R;
import com.rentavia.app.RentaViaActivity;

import java.util.ArrayList;

public final class DelayedActionRunnable implements Runnable {
    public final int action;

    // Activity the action runs against.
    public final RentaViaActivity activity;

    public DelayedActionRunnable(RentaViaActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        final RentaViaActivity activity = this.activity;

        switch (action) {
            case 0: {
                activity.showToast(R.string.player_error);
                break;
            }
            case 1: {
                activity.showToast(R.string.player_error);
                break;
            }
            case 2: {
                // The dialog is skipped while the activity is finishing as well as after it is
                // destroyed.
                if (activity.isFinishing() || activity.isDestroyed()) break;
                activity.showPlayerDialog();
                break;
            }
            case 3: {
                if (activity.isDestroyed()) break;
                try {
                    // The whole attach sequence shares one try, so any Exception, including one
                    // thrown from playTrack, ends in the player_error toast.
                    final x1.z_2 player = (x1.z_2) activity.connector.get();
                    activity.player = player;
                    // The state listener is registered before the UI refresh and before any
                    // playback starts.
                    player.B0(new PlayerStateListener(activity));
                    activity.updatePlayerUi();
                    if (activity.pendingTrack != null) {
                        final Track pendingTrack = activity.pendingTrack;
                        final ArrayList<Track> pendingList = activity.pendingList;
                        // The pending fields are cleared before playTrack, so the same request is
                        // not replayed on a later attach.
                        activity.pendingTrack = null;
                        activity.pendingList = null;
                        activity.playTrack(pendingTrack, pendingList);
                    } else {
                        // When there is no single pending track, this falls back to
                        // resumePendingPlayback.
                        activity.resumePendingPlayback();
                    }
                } catch (Exception ex) {
                    // Player Error
                    activity.showToast(
                            R.string.player_error
                    );
                }
                break;
            }
            case 4: {
                try {
                    ApiClient.refreshSession();
                    TrackStore.clear();
                    // The reload runs through runOnUiThread as case 5, which only loads offline
                    // tracks if the activity still exists and the section is still downloads.
                    activity.runOnUiThread(new DelayedActionRunnable(activity, 5));
                } catch (Exception ignored) {}
                break;
            }
            case 5: {
                if (!activity.isDestroyed() && activity.section.equals("downloads")) activity.loadOfflineTracks();
                break;
            }
            case 6: {
                activity.reload();
                break;
            }
            case 7: {
                try {
                    final h2.b_2 instance = h2.b_2.a(activity);
                    instance.getClass();
                    r2.r_2.d();
                    instance.c.b(true);
                } catch (RuntimeException ignored) {}
                break;
            }
            case 8: {
                // Generation, query and user id are captured when this step runs and passed to
                // PageLoadTask with mode 0.
                final int generation = activity.requestGeneration;
                final String query = activity.query;
                final String userId = ApiClient.userId;
                ApiClient.executor.execute(new PageLoadTask(activity, query, generation, userId, 0));
                break;
            }
            case 9: {
                activity.showToast(R.string.player_error);
                break;
            }
            case 10: {
                activity.routeButton.performClick();
                break;
            }
            case 11: {
                // Remote Playback Failed
                activity.showToast(R.string.remote_playback_failed);
                break;
            }
            default: {
                activity.showToast(R.string.player_error);
                break;
            }
        }
    }
}
