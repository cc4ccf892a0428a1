package app.playback;

import android.content.Intent;
import android.view.MenuItem;

import app.offline.ApiClient;
import app.offline.LikeTask;
import app.offline.OfflineStore;
import app.offline.TrackInfo;

import com.rentavia.app.PlatformActivity;
import com.rentavia.app.RentaViaActivity;

import m.J0_2;

/**
 * Popup menu handlers grouped by kind. Kind 3 is the track menu (RentaViaActivity.showTrackMenu).
 */
public final class GoogleSignInCallback implements J0_2 {
    public final RentaViaActivity activity;
    public final TrackInfo track;
    public final int kind;

    public GoogleSignInCallback(RentaViaActivity activity, TrackInfo track, int kind) {
        this.activity = activity;
        this.track = track;
        this.kind = kind;
    }

    @Override
    public final void onMenuItemClick(MenuItem item) {
        switch (kind) {
            case 3: {
                switch (item.getItemId()) {
                    case 1:
                    case 2:
                        // The URL is resolved off the UI thread, then the track goes after the
                        // current item (1, play next) or at the end of the queue (2).
                        ApiClient.executor.execute(new LikeTask(activity, track, item.getItemId() == 1, 1));
                        return;
                    case 3:
                        activity.shareTrack(track);
                        return;
                    case 5:
                        activity.startActivity(new Intent(activity, PlatformActivity.class).putExtra("screen", "manage").putExtra("track_id", track.id));
                        return;
                    case 6:
                        activity.startActivity(new Intent(activity, PlatformActivity.class).putExtra("screen", "playlists").putExtra("track_id", track.id));
                        return;
                    case 7:
                        activity.downloadTrack(track);
                        return;
                    case 8:
                        try {
                            OfflineStore.getDownloadFile(ApiClient.userId, track.id).delete();
                        } catch (Exception ignored) {}
                        // The downloads list drops the track at once.
                        if (activity.section.equals("downloads")) activity.loadOfflineTracks();
                        return;
                }
            }
        }
    }
}
