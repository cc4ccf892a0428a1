/*
 * Copies a fetched first page into the activity's shared fields: tracks, the id index, the page
 * cache, the next offset, ranking ids, facet names and liked ids. It then redraws the list and
 * handles any pending intent. The tracks list is replaced every time, while ranking ids and facets
 * are replaced only when the response carries them.
 */
package app.offline;

import com.rentavia.app.RentaViaActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import x1.z_2;

/**
 * Applies a fetched first page on the UI thread. It does nothing once the activity is destroyed or
 * once a newer load has changed requestSeq, so a late response cannot overwrite a newer list.
 */
public final class PageResultApplier implements Runnable {
    public final RentaViaActivity activity;
    public final int requestId;
    public final boolean replace;
    public final ArrayList tracks;
    public final String key;
    public final JSONObject response;
    public final JSONObject likes;

    public PageResultApplier(RentaViaActivity activity, int requestId, boolean replace, ArrayList tracks, String key, JSONObject response, JSONObject likes) {
        this.activity = activity;
        this.requestId = requestId;
        this.replace = replace;
        this.tracks = tracks;
        this.key = key;
        this.response = response;
        this.likes = likes;
    }

    @Override
    public final void run() {
        RentaViaActivity activity = this.activity;
        int requestId = this.requestId;
        boolean replace = this.replace;
        ArrayList tracks = this.tracks;
        String key = this.key;
        JSONObject response = this.response;
        JSONObject likes = this.likes;
        if (!activity.isDestroyed() && requestId == activity.requestSeq) {
            activity.loading = false;
            activity.apiState = ApiClient.state;
            // With replace set, the id index, page cache, play position and playback list are
            // reset, and S is called on playerService when one exists, before the new page goes
            // in.
            if (replace) {
                activity.trackById.clear();
                activity.trackCache.clear();
                activity.playIndex = -1;
                activity.playbackTracks = null;
                z_2 controller = activity.playerService;
                if (controller != null) {
                    controller.S();
                }
            }
            activity.tracks.clear();
            activity.tracks.addAll(tracks);
            activity.indexTracks(tracks);
            // The page is cached under the key with an offset suffix, so key "top" gives "top@0".
            activity.trackCache.put(key + "@0", tracks);
            // A missing or JSON null next_offset yields -1; {"next_offset":20} yields 20.
            activity.listIndex = !response.isNull("next_offset") ? response.optInt("next_offset", -1) : -1;

            // Without ranking_ids the previous savedTracks list is kept.
            JSONArray rankingIds = response.optJSONArray("ranking_ids");
            if (rankingIds != null) {
                activity.savedTracks = new ArrayList<>();
                for (int i = 0; i < rankingIds.length(); i++) {
                    activity.savedTracks.add(rankingIds.optString(i));
                }
            }
            JSONObject facets = response.optJSONObject("facets");

            if (facets != null) {
                // Both name lists are cleared whenever facets exists, so a facets object lacking
                // genres leaves genreNames empty.
                activity.artistNames.clear();
                activity.genreNames.clear();
                JSONArray artists = facets.optJSONArray("artists");
                JSONArray genres = facets.optJSONArray("genres");
                if (artists != null) {
                    for (int i2 = 0; i2 < artists.length(); i2++) {
                        activity.artistNames.add(artists.optString(i2));
                    }
                }
                if (genres != null) {
                    for (int i3 = 0; i3 < genres.length(); i3++) {
                        activity.genreNames.add(genres.optString(i3));
                    }
                }
            }
            // Liked ids are always rebuilt from likes.likes, so a missing array leaves no track
            // liked.
            activity.likedIds.clear();
            JSONArray likedIds = likes.optJSONArray("likes");
            if (likedIds != null) {
                for (int i4 = 0; i4 < likedIds.length(); i4++) {
                    activity.likedIds.add(likedIds.optString(i4));
                }
            }
            activity.applyServerPrefs(likes);
            // processPendingIntent runs last, after the tracks, indexes and likes have been
            // filled.
            activity.refreshList();
            activity.processPendingIntent();
        }
    }
}
