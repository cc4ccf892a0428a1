/*
 * Background work on one track, chosen by mode, with every outcome handed to the UI thread. Mode 0
 * posts the like state to the server and passes the response to ActionRunnable mode 0, which
 * updates counts and liked ids. Other modes resolve a playback address and pass the result to
 * PlayTracksTask. A failure posts DelayedActionRunnable with code 11 or 12 instead.
 */
package app.music.task;

import com.rentavia.app.RentaViaActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public final class TrackActionTask implements Runnable {
    public final int mode;
    public final RentaViaActivity activity;
    public final Track track;
    public final boolean liked;

    public TrackActionTask(RentaViaActivity activity, Track track, boolean liked, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.track = track;
        this.liked = liked;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                Track track = this.track;
                boolean liked = this.liked;
                RentaViaActivity activity = this.activity;
                activity.getClass();
                try {
                    JSONObject response = ApiClient.requestJson(
                            "/api/likes",
                            new JSONObject().put("track_id", track.id).put("liked", liked),
                            45000);
                    // liked is passed along so ActionRunnable can fall back to it when the
                    // response has no liked field.
                    activity.runOnUiThread(new ActionRunnable(activity, track, response, liked, 0));
                } catch (Exception e) {
                    activity.runOnUiThread(new DelayedActionRunnable(activity, 11));
                }
                return;
            default:
                Track track2 = this.track;
                boolean liked2 = this.liked;
                RentaViaActivity activity2 = this.activity;
                activity2.getClass();
                try {
                    // buildPlaybackUrls throws for an expired download or an off-origin address,
                    // and both cases reach the catch below.
                    ArrayList playableTracks = ApiClient.buildPlaybackUrls(Collections.singletonList(track2));
                    activity2.runOnUiThread(new PlayTracksTask(activity2, liked2, playableTracks));
                } catch (Exception e2) {
                    activity2.runOnUiThread(new DelayedActionRunnable(activity2, 12));
                }
                return;
        }
    }
}
