/*
 * Responds to player events by refreshing the queue list, rewriting the header text with the
 * player's item count, and scrolling the list to the player's current index when that index lies
 * within the count.
 */
package app.offline;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentavia.app.RentaViaActivity;

public final class QueueCountListener implements s0.Z_2 {
    public final RentaViaActivity activity;
    public final TrackListAdapter adapter;
    public final TextView countView;
    public final RecyclerView list;

    public QueueCountListener(RentaViaActivity rentaViaActivity, TrackListAdapter trackListAdapter, TextView textView, RecyclerView recyclerView) {
        this.activity = rentaViaActivity;
        this.adapter = trackListAdapter;
        this.countView = textView;
        this.list = recyclerView;
    }

    @Override
    public final void H(s0.b0_2 player, s0.Y_2 events) {
        // Reacts only when flag 0 or flag 1 is set in the events. Any other event leaves the list
        // and the label untouched.
        if (events.a.a.get(1) || events.a.a.get(0)) {
            this.adapter.a.b();
            RentaViaActivity rentaViaActivity = this.activity;
            String title = rentaViaActivity.getString(2131820973);
            int trackCount = player.W0();
            // The text is the title string, " · ", then a plural string whose form and number both
            // come from W0().
            this.countView.setText(title + " · " + rentaViaActivity.getResources().getQuantityString(2131689475, trackCount, new Object[]{Integer.valueOf(trackCount)}));
            int currentIndex = player.L0();
            // Scrolling is skipped when L0() is negative or not below W0().
            if (currentIndex >= 0 && currentIndex < player.W0()) {
                this.list.f0(currentIndex);
            }
        }
    }
}
