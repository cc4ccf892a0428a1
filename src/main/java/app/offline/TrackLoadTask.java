/*
 * Loads tracks for playback in two steps. A kind 0 task resolves playback URLs off the main
 * thread, then posts a kind 1 task to the UI thread with the same request id and start index. The
 * kind 1 task hands the tracks to the player service. Argument order picks the kind: (activity,
 * id, tracks, index) makes kind 1, and (activity, tracks, id, index) makes kind 0.
 */
package app.offline;

import com.rentavia.app.RentaViaActivity;

import java.util.ArrayList;

public final class TrackLoadTask implements Runnable {
    public final int kind;
    public final RentaViaActivity activity;
    public final int requestId;
    public final ArrayList tracks;
    public final int startIndex;

    public TrackLoadTask(RentaViaActivity activity, int requestId, ArrayList tracks, int startIndex) {
        this.kind = 1;
        this.activity = activity;
        this.requestId = requestId;
        this.tracks = tracks;
        this.startIndex = startIndex;
    }

    @Override
    public final void run() {
        ArrayList arrayList = this.tracks;
        int position = this.startIndex;
        int myRequestId = this.requestId;
        RentaViaActivity rentaViaActivity = this.activity;
        switch (this.kind) {
            case 0:
                try {
                    ArrayList resolvedTracks = ApiClient.resolvePlaybackUrls(arrayList);
                    // The first constructor is used here, so the posted task is kind 1 and carries
                    // the resolved list in place of the original.
                    rentaViaActivity.runOnUiThread(new TrackLoadTask(rentaViaActivity, myRequestId, resolvedTracks, position));
                    return;
                } catch (Exception e) {
                    // On failure only ActivityTaskRunnable 9 is posted, and playback is left unchanged.
                    rentaViaActivity.runOnUiThread(new ActivityTaskRunnable(rentaViaActivity, 9));
                    return;
                }
            default:
                // Dropped when the service is not there, the activity is gone, or a newer load has
                // changed playSeq.
                if (rentaViaActivity.playerService == null || rentaViaActivity.isDestroyed() || myRequestId != rentaViaActivity.playSeq) {
                    return;
                }
                // A negative start index is clamped to 0, so -1 starts at the first track. The
                // list is passed with position 0L, then d() and l() are called on the service
                // before the UI is updated.
                rentaViaActivity.playerService.m(arrayList, Math.max(0, position), 0L);
                rentaViaActivity.playerService.d();
                rentaViaActivity.playerService.l();
                rentaViaActivity.updatePlayerUi();
                return;
        }
    }

    public TrackLoadTask(RentaViaActivity activity, ArrayList tracks, int requestId, int startIndex) {
        this.kind = 0;
        this.activity = activity;
        this.tracks = tracks;
        this.requestId = requestId;
        this.startIndex = startIndex;
    }
}
