/*
 * Runs a track download in two steps selected by mode. Mode 0 does the network work and uses
 * runOnUiThread to post a follow-up: a DownloadTask in mode 1 on success, or a DispatchTask in
 * mode 5 with the exception on failure. Mode 1 clears the in-progress mark and refreshes the
 * screen.
 */
package app.offline;

import android.widget.Toast;

import com.rentavia.app.R;
import com.rentavia.app.RentaViaActivity;

import audio.DispatchTask;

public final class DownloadTask implements Runnable {
    public final int mode;
    public final RentaViaActivity activity;
    public final TrackInfo item;

    public DownloadTask(RentaViaActivity activity, TrackInfo trackInfo, int type) {
        this.mode = type;
        this.activity = activity;
        this.item = trackInfo;
    }

    @Override
    public final void run() {
        TrackInfo trackInfo = this.item;
        int mode = this.mode;
        RentaViaActivity activity = this.activity;
        switch (mode) {
            case 0:
                try {
                    // The session is refreshed first so csrfToken and the OfflineStore account
                    // data are current; a failure in either step lands in the catch below.
                    ApiClient.refreshSession();
                    OfflineStore.downloadTrack(trackInfo);
                    activity.runOnUiThread(new DownloadTask(activity, trackInfo, 1));
                    return;
                } catch (Exception e) {
                    activity.runOnUiThread(new DispatchTask(activity, trackInfo, e, 5));
                    return;
                }
            default:
                // The download is removed from downloadingIds even when the activity is already
                // destroyed.
                activity.downloadingIds.remove(trackInfo.id);
                if (!activity.isDestroyed()) {
                    Toast.makeText(activity, R.string.download_finished, 1).show();
                    if (activity.section.equals("downloads")) {
                        activity.loadOfflineTracks();
                    }
                    activity.updatePlayerUi();
                    return;
                }
                return;
        }
    }
}
