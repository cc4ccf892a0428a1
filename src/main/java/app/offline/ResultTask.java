/*
 * Delivers one of two results when run: a loaded page of tracks for the activity's list, or a
 * controller command that the media session must allow before its callback runs. Kind 0 merges the
 * page into the activity's tracks without duplicates, caches it by key and offset, and works out
 * the offset of the next page. Kind 1 sends error -4 to the session when the command is refused.
 * The untyped fields are reused per kind as the field comments say.
 */
package app.offline;

import com.rentavia.app.RentaViaActivity;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONObject;

import x1.B1_2;
import x1.F0_2;
import x1.l1_2;
import x1.n1_2;
import x1.x1_2;

public final class ResultTask implements Runnable {

    public final int kind;
    // kind 0: track page loaded (owner: RentaViaActivity, index: request id, list: page tracks, key: query key, offset: page offset, data: full track list or null, json: response)
    // kind 1: controller command received (owner: n1_2, list: controller, data: command or null, key: session, index: sequence number, offset: command code, json: l1_2)

    public final Object owner;
    public final Object list;
    public final Object data;
    public final Object key;
    public final int index;
    public final int offset;
    public final Object json;

    /**
     * A non-null nextTracks means the whole list is held locally and paged 20 at a time; null
     * means the server's next_offset decides paging.
     */
    public ResultTask(RentaViaActivity activity, int requestId, ArrayList<TrackInfo> tracks, String key, int nextOffset, ArrayList<TrackInfo> nextTracks, JSONObject response) {
        this.kind = 0;
        this.owner = activity;
        this.index = requestId;
        this.list = tracks;
        this.key = key;
        this.offset = nextOffset;
        this.data = nextTracks;
        this.json = response;
    }

    /**
     * Parameters are stored under the field names listed for kind 1 above.
     */
    public ResultTask(n1_2 sessionStub, x1.w0_2 controller, x1_2 command, F0_2 session, int sequence, int commandCode, l1_2 callback) {
        this.kind = 1;
        this.owner = sessionStub;
        this.list = controller;
        this.data = command;
        this.key = session;
        this.index = sequence;
        this.offset = commandCode;
        this.json = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                RentaViaActivity activity = (RentaViaActivity) owner;
                ArrayList<TrackInfo> tracks = (ArrayList<TrackInfo>) list;
                String key = (String) this.key;
                ArrayList<TrackInfo> nextTracks = (ArrayList<TrackInfo>) this.data;
                JSONObject response = (JSONObject) this.json;
                // A late response is dropped if the activity is gone or a newer request has
                // changed requestSeq.
                if (activity.isDestroyed() || index != activity.requestSeq) {
                    break;
                }
                activity.loadingMore = false;
                activity.indexTracks(tracks);
                // The cache key joins the query key and offset, e.g. "rock@40".
                activity.trackCache.put(key + "@" + offset, tracks);
                // Seeded with the ids already shown, so overlapping pages and repeats within a
                // page are added once; with a and b shown, a page of b and c appends only c.
                HashSet<String> seenIds = new HashSet<>();
                for (TrackInfo existing : activity.tracks) {
                    seenIds.add(existing.id);
                }
                for (TrackInfo newTrack : tracks) {
                    if (seenIds.add(newTrack.id)) {
                        activity.tracks.add(newTrack);
                    }
                }
                // -1 means there is no further page.
                int nextOffset = -1;
                if (nextTracks == null) {
                    // isNull is true for both a missing and a JSON-null next_offset, and either
                    // leaves -1.
                    if (!response.isNull("next_offset")) {
                        nextOffset = response.optInt("next_offset", -1);
                    }
                } else if (offset + 20 < nextTracks.size()) {
                    nextOffset = offset + 20;
                }
                activity.listIndex = nextOffset;
                activity.refreshList();
                break;
            }
            case 1: {
                n1_2 controller = (n1_2) owner;
                x1.w0_2 item = (x1.w0_2) list;
                x1_2 command = (x1_2) this.data;
                F0_2 session = (F0_2) this.key;
                l1_2 callback = (l1_2) this.json;
                A1.p_2 mediaSession = controller.d;
                // When A rejects the controller, the task ends quietly without sending -4.
                if (mediaSession.A(item)) {
                    // With a command object, D checks it; without one, C checks the numeric code
                    // in offset. Either refusal sends -4 through d2 and skips the callback.
                    if (command != null) {
                        if (!mediaSession.D(item, command)) {
                            n1_2.d2(session, item, index, new B1_2(-4));
                            return;
                        }
                    } else if (!mediaSession.C(item, offset)) {
                        n1_2.d2(session, item, index, new B1_2(-4));
                        return;
                    }
                    callback.e(session, item, index);
                }
                break;
            }
        }
    }
}
