/*
 * Handles a failed load on the UI thread, with mode choosing which load: 0 for a first page, 1 for
 * a queue page from TrackLoader mode 0, and 2 for a load-more page from TrackLoader mode 1. Each
 * mode first matches its request id against requestSeq or playSeq, so a failure from a superseded
 * request does nothing.
 */
package app.offline;

import android.os.SystemClock;

import com.rentavia.app.R;
import com.rentavia.app.RentaViaActivity;

public final class StatusUpdater implements Runnable {
    public final int mode;
    public final RentaViaActivity activity;
    public final int requestId;

    public StatusUpdater(RentaViaActivity activity, int req, int type) {
        this.mode = type;
        this.activity = activity;
        this.requestId = req;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        int req = this.requestId;
        RentaViaActivity activity = this.activity;
        switch (mode) {
            case 0:
                if (!activity.isDestroyed() && req == activity.requestSeq) {
                    activity.loading = false;
                    // An empty list shows the message and retry hint in emptyStateView instead of
                    // a toast.
                    if (activity.tracks.isEmpty()) {
                        activity.emptyStateView.setText(activity.getString(R.string.music_is_taking_a_moment) + "\n\n" + activity.getString(R.string.try_again));
                        activity.emptyStateView.setVisibility(0);
                        return;
                    }
                    activity.showToast(R.string.music_is_taking_a_moment);
                    return;
                }
                return;
            case 1:
                if (req == activity.playSeq) {
                    activity.prefetchStarted = false;
                    // elapsedRealtime is monotonic, so at 50000 ms prefetchAfter becomes 60000 ms
                    // regardless of wall-clock changes.
                    activity.prefetchAfter = SystemClock.elapsedRealtime() + 10000;
                    activity.showToast(R.string.music_is_taking_a_moment);
                    return;
                }
                return;
            default:
                if (req == activity.requestSeq) {
                    activity.loadingMore = false;
                    activity.showToast(R.string.music_is_taking_a_moment);
                    return;
                }
                return;
        }
    }
}
