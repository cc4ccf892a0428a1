/*
 * Does one network call off the main thread and posts the outcome to the activity's UI thread.
 * Kind 0 fetches tracks by id; any other kind saves a theme preference. In both cases, value is
 * the request argument.
 */
package app.offline;

import android.net.Uri;

import com.rentavia.app.RentaViaActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public final class FetchOrSaveTask implements Runnable {
    public final int kind;
    public final RentaViaActivity activity;
    public final String value;

    public FetchOrSaveTask(RentaViaActivity activity, String value, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final void run() {
        boolean saved;
        String argument = this.value;
        RentaViaActivity rentaViaActivity = this.activity;
        switch (this.kind) {
            case 0: {
                try {
                    // value is URL-encoded as the ids parameter, and the request asks for at most
                    // 20 tracks with meta=0.
                    ArrayList parsedTracks = RentaViaActivity.parseTracks(ApiClient.requestJson("/api/tracks?limit=20&meta=0&ids=" + Uri.encode(argument), null, 45000));
                    rentaViaActivity.runOnUiThread(new app.playback.PlaybackTask(rentaViaActivity, parsedTracks, 14));
                    return;
                } catch (Exception e) {
                    // A failed fetch posts ActivityTaskRunnable 0.
                    rentaViaActivity.runOnUiThread(new ActivityTaskRunnable(rentaViaActivity, 0));
                    return;
                }
            }
            default: {
                try {
                    JSONObject preference = new JSONObject();
                    preference.put("theme", argument);
                    // Sends a body of the form {"theme": value}; any exception, including one from
                    // put, leaves saved false.
                    ApiClient.requestJson("/api/preferences", preference, 45000);
                    saved = true;
                } catch (Exception e) {
                    saved = false;
                }
                // The flag is posted whether or not the save worked, so the UI task sees both
                // outcomes.
                rentaViaActivity.runOnUiThread(new B0.s_2(rentaViaActivity, saved, 1));
                return;
            }
        }
    }
}
