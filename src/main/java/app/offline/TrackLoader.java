/*
 * Loads track pages off the UI thread and applies queue pages back on it, with the constructor
 * choosing the mode. Mode 0 fetches a queue page, resolves its playback URLs and posts a mode 2
 * TrackLoader; mode 1 fetches a browse page and posts a ResultTask; mode 2 checks playSeq and
 * appends new items to playerService. Both fetch modes page either through the server query and
 * its offset or through a fixed id list in slices of 20. Their failures go to StatusUpdater modes
 * 1 and 2.
 */
package app.offline;

import android.net.Uri;
import android.text.TextUtils;

import com.rentavia.app.RentaViaActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import s0.K_2;

public final class TrackLoader implements Runnable {
    public final ArrayList trackIds;
    public final int offset;
    /**
     * Serializable so it can hold either the filter String or, in mode 2, the ArrayList of
     * playable items.
     */
    public final Serializable query;
    public final int requestId;
    public final int mode;
    public final RentaViaActivity activity;

    public TrackLoader(RentaViaActivity activity, ArrayList trackIds, int offset, String query, int requestId) {
        mode = 0;
        this.activity = activity;
        this.trackIds = trackIds;
        this.offset = offset;
        this.query = query;
        this.requestId = requestId;
    }

    // For applying a queue page, offset holds the queue generation and requestId the next offset.
    public TrackLoader(RentaViaActivity activity, int req, int nextOffset, ArrayList tracks, ArrayList playableTracks) {
        this.mode = 2;
        this.activity = activity;
        this.offset = req;
        this.requestId = nextOffset;
        this.trackIds = tracks;
        this.query = playableTracks;
    }

    /**
     * This overload differs from the first only in argument order, String before the ints, and
     * that order alone selects mode 1.
     */
    public TrackLoader(RentaViaActivity activity, ArrayList trackIds, String query, int offset, int requestId) {
        mode = 1;
        this.activity = activity;
        this.trackIds = trackIds;
        this.query = query;
        this.offset = offset;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        List tracks = trackIds;
        int start = offset;
        Serializable source = query;
        switch (mode) {
            case 0: {
                String filter = (String) source;
                RentaViaActivity activity = this.activity;
                int requestId = this.requestId;
                try {
                    JSONObject response;
                    ArrayList page;
                    int nextOffset;
                    if (tracks == null) {
                        // filter is placed into the query string as given; the server supplies
                        // next_offset, with null meaning no more pages.
                        response = ApiClient.requestJson("/api/tracks?" + filter + "&meta=0&offset=" + start, null, 45000);
                        page = RentaViaActivity.parseTracks(response);
                        nextOffset = response.isNull("next_offset") ? -1 : response.optInt("next_offset", -1);
                    } else {
                        // With 45 ids, start 20 fetches ids 20 to 39 and sets nextOffset 40, while
                        // start 40 fetches 40 to 44 and sets -1.
                        int min = Math.min(start + 20, tracks.size());
                        // The comma-joined ids are encoded as one value, so the commas travel as
                        // %2C.
                        response = ApiClient.requestJson("/api/tracks?limit=20&meta=0&ids=" + Uri.encode(TextUtils.join(",", tracks.subList(start, min))), null, 45000);
                        page = RentaViaActivity.parseTracks(response);
                        nextOffset = min < tracks.size() ? min : -1;
                    }
                    // Playback URLs are resolved here before posting, so an expired download
                    // anywhere in the page fails the whole page; the new TrackLoader carries
                    // requestId as the queue generation and nextOffset as its requestId.
                    activity.runOnUiThread(new TrackLoader(activity, requestId, nextOffset, page, ApiClient.resolvePlaybackUrls(page)));
                } catch (Exception e) {
                    activity.runOnUiThread(new StatusUpdater(activity, requestId, 1));
                }
                return;
            }
            case 1: {
                RentaViaActivity activity = this.activity;
                ArrayList ids = this.trackIds;
                String filter = (String) source;
                int pageStart = this.offset;
                int requestId = this.requestId;
                try {
                    JSONObject response = ApiClient.requestJson(ids == null ? "/api/tracks?" + filter + "&meta=0&offset=" + pageStart
                            : "/api/tracks?limit=20&meta=0&ids=" + Uri.encode(TextUtils.join(",", ids.subList(pageStart, Math.min(pageStart + 20, ids.size())))), null, 45000);
                    ArrayList page = RentaViaActivity.parseTracks(response);
                    activity.runOnUiThread(new ResultTask(activity, requestId, page, filter, pageStart, ids, response));
                } catch (Exception e) {
                    activity.runOnUiThread(new StatusUpdater(activity, requestId, 2));
                }
                return;
            }
            default: {
                RentaViaActivity activity = this.activity;
                // start holds the generation here, so a page from an older queue is dropped.
                if (!activity.isDestroyed() && start == activity.playSeq) {
                    activity.prefetchStarted = false;
                    // playIndex receives the next offset carried in requestId.
                    activity.playIndex = requestId;
                    activity.indexTracks(tracks);

                    // seenIds starts with the a value of the X0 item at each index below W0();
                    // because HashSet.add returns false for repeats, items duplicated within the
                    // page are dropped as well.
                    HashSet seenIds = new HashSet();
                    for (int index = 0; index < activity.playerService.W0(); index++) {
                        seenIds.add(activity.playerService.X0(index).a);
                    }
                    ArrayList newItems = new ArrayList();
                    Iterator iterator = ((ArrayList<K_2>) source).iterator();

                    while (iterator.hasNext()) {
                        K_2 listedTrack = (K_2) iterator.next();
                        if (seenIds.add(listedTrack.a)) {
                            newItems.add(listedTrack);
                        }
                    }
                    activity.playerService.I(activity.playerService.W0(), newItems);
                    return;
                }
                return;
            }
        }
    }
}
