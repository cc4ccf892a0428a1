/*
 * Forwards player callbacks to the activity. Position changes reset the visualizer timer, updates
 * refresh the UI, prefetch and the track list, and errors show a toast.
 */
package app.offline;

import com.rentavia.app.RentaViaActivity;

public final class PlayerEventListener implements s0.Z_2 {
    public final RentaViaActivity activity;

    public PlayerEventListener(RentaViaActivity rentaViaActivity) {
        this.activity = rentaViaActivity;
    }

    @Override
    public final void E(s0.a0_2 oldPosition, s0.a0_2 newPosition, int reason) {
        ExpandablePanel expandablePanel = this.activity.visualizerView;
        if (expandablePanel != null) {
            expandablePanel.lastSwitchTime = -1L;
        }
    }

    @Override
    public final void H(s0.b0_2 player, s0.Y_2 events) {
        RentaViaActivity rentaViaActivity = this.activity;
        rentaViaActivity.updatePlayerUi();
        RentaViaActivity.prefetchNextPage(rentaViaActivity);
        rentaViaActivity.trackAdapter.a.b();
    }

    @Override
    public final void m(s0.U_2 error) {
        RentaViaActivity rentaViaActivity = this.activity;
        x1.z_2 playerService = rentaViaActivity.playerService;
        // Picks the first message only when playerService exists and Q0().a equals 1; otherwise,
        // including when playerService is null, it picks the second.
        rentaViaActivity.showToast(playerService != null && playerService.Q0().a == 1 ? 2131821014 : 2131820966);
    }
}
