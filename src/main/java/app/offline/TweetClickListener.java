/*
 * Handles a share dialog for one track. Choice 0 opens the tweet intent URL through a VIEW intent;
 * any other choice calls the activity's shareTrack.
 */
package app.offline;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.rentavia.app.RentaViaActivity;

public final class TweetClickListener implements DialogInterface.OnClickListener {
    public final RentaViaActivity activity;
    public final TrackInfo track;

    public TweetClickListener(RentaViaActivity activity, TrackInfo track) {
        this.activity = activity;
        this.track = track;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TrackInfo track = this.track;
        RentaViaActivity rentaViaActivity = this.activity;
        if (which == 0) {
            // The share text is a string resource formatted with title and artist; the url
            // parameter is the base URL plus the URL-encoded track id.
            String shareText = rentaViaActivity.getString(2131821022, track.title, track.artist);
            Uri tweetUri = Uri.parse("https://twitter.com/intent/tweet").buildUpon().appendQueryParameter("text", shareText).appendQueryParameter("url", ApiClient.baseUrl + "/?track=" + Uri.encode(track.id)).appendQueryParameter("hashtags", "RentaVia,Music,NowPlaying,MusicDiscovery").build();
            try {
                rentaViaActivity.startActivity(new Intent("android.intent.action.VIEW", tweetUri));
                return;
            } catch (ActivityNotFoundException e) {
                rentaViaActivity.showToast(2131820670);
                return;
            }
        }
        rentaViaActivity.shareTrack(track);
    }
}
