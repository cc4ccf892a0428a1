/*
 * Mode 0 sends a like or unlike for one track to /api/likes and hands the reply to LikeResultTask
 * on the UI thread. Any other mode resolves that single track's playback URL and passes the
 * result, with the liked flag, to ActionTask. Failures post ActivityTaskRunnable with 10 or 12
 * respectively.
 */
package app.offline;

import com.rentavia.app.RentaViaActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public final class LikeTask implements Runnable {
    public final int mode;
    public final RentaViaActivity activity;
    public final TrackInfo item;
    public final boolean liked;

    public LikeTask(RentaViaActivity activity, TrackInfo trackInfo, boolean liked, int type) {
        this.mode = type;
        this.activity = activity;
        this.item = trackInfo;
        this.liked = liked;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        TrackInfo trackInfo = this.item;
        boolean liked = this.liked;
        RentaViaActivity activity = this.activity;
        JSONObject response;
        switch (mode) {
            case 0:
                try {
                    response = ApiClient.requestJson("/api/likes", new JSONObject().put("track_id", trackInfo.id).put("liked", liked), 45000);
                    activity.runOnUiThread(new LikeResultTask(activity, trackInfo, response, liked, 0));
                    return;
                } catch (Exception e) {
                    activity.runOnUiThread(new ActivityTaskRunnable(activity, 10));
                    return;
                }
            default:
                try {
                    // An expired offline download makes resolvePlaybackUrls throw, which also ends
                    // in the failure path.
                    ArrayList playable = ApiClient.resolvePlaybackUrls(Collections.singletonList(trackInfo));
                    activity.runOnUiThread(new ActionTask(activity, liked, playable));
                    return;
                } catch (Exception e2) {
                    activity.runOnUiThread(new ActivityTaskRunnable(activity, 12));
                    return;
                }
        }
    }
}
