/*
 * Two-stage download job. Mode 0 does blocking network work: it refreshes the session, downloads
 * the track, then posts mode 1 to the UI thread, or a UiRunnable on failure. Mode 1 clears the
 * in-progress mark, and while the activity lives shows a toast, reloads offline tracks in the
 * downloads section, and updates the player UI.
 */
package app.music.task;

import android.widget.Toast;

import com.rentavia.app.RentaViaActivity;

import ui.UiRunnable;

public final class SessionRefreshTask implements Runnable {
    public final int mode;
    public final RentaViaActivity activity;
    public final Track track;

    public SessionRefreshTask(RentaViaActivity activity, Track track, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.track = track;
    }

    @Override
    public final void run() {
        Track track = this.track;
        RentaViaActivity activity = this.activity;
        switch (mode) {
            case 0:
                activity.getClass();
                try {
                    // Refreshing first updates the token and user statics before the download
                    // starts.
                    ApiClient.refreshSession();
                    TrackStore.download(track);
                    activity.runOnUiThread(new SessionRefreshTask(activity, track, 1));
                } catch (Exception e) {
                    activity.runOnUiThread(new UiRunnable(activity, track, e, 4));
                }
                return;
            default:
                // The mark is removed even when the activity is destroyed, so the id does not stay
                // in the set.
                activity.downloadingIds.remove(track.id);
                if (!activity.isDestroyed()) {
                    Toast.makeText(activity, 2131820678, Toast.LENGTH_LONG).show();
                    if (activity.section.equals("downloads")) {
                        activity.loadOfflineTracks();
                    }
                    activity.updatePlayerUi();
                }
                return;
        }
    }
}
