/*
 * Turns one click on a library track row into an action chosen by the action code. Code 0 toggles
 * the like state through a LikeTask run on ApiClient.executor. Code 1 plays the track against a
 * copy of the visible list, 2 shares it, and 3 opens the playlists screen for the track. Any other
 * code opens the track menu at the clicked view.
 */
package app.offline;

import android.content.Intent;
import android.view.View;

import com.rentavia.app.PlatformActivity;
import com.rentavia.app.RentaViaActivity;

import java.util.ArrayList;

public final class TrackClickListener implements View.OnClickListener {
    public final int action;
    public final LibraryListAdapter adapter;
    public final TrackInfo track;

    public TrackClickListener(LibraryListAdapter libraryListAdapter, TrackInfo trackInfo, int action) {
        this.action = action;
        this.adapter = libraryListAdapter;
        this.track = trackInfo;
    }

    @Override
    public final void onClick(View view) {
        TrackInfo trackInfo = this.track;
        LibraryListAdapter libraryListAdapter = this.adapter;
        int i = this.action;
        RentaViaActivity rentaViaActivity = libraryListAdapter.activity;
        switch (i) {
            case 0: {
                // The new state is the opposite of whether the id is currently in likedIds.
                boolean liked = !rentaViaActivity.likedIds.contains(trackInfo.id);
                ApiClient.executor.execute(new LikeTask(rentaViaActivity, trackInfo, liked, 0));
                return;
            }
            case 1:
                // The visible list is copied, so later changes to it do not alter the queue passed
                // here.
                rentaViaActivity.playTrack(trackInfo, new ArrayList<>(rentaViaActivity.visibleTracks));
                return;
            case 2: {
                rentaViaActivity.shareTrack(trackInfo);
                return;
            }
            case 3:
                libraryListAdapter.activity.startActivity(new Intent(libraryListAdapter.activity, PlatformActivity.class).putExtra("screen", "playlists").putExtra("track_id", trackInfo.id));
                return;
            default: {
                rentaViaActivity.showTrackMenu(view, trackInfo);
                return;
            }
        }
    }
}
