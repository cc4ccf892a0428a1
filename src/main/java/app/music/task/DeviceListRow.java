/*
 * Adds a tappable row for one discovered cast device to a bottom sheet list, at most once per host
 * address. It does nothing once the activity is destroyed or the sheet has closed, and the shared
 * seen set drops repeat sightings. Adding a row hides the placeholder label, and tapping a row
 * hands the device to SheetRowClickListener.
 */
package app.music.task;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentavia.app.RentaViaActivity;

import java.util.HashSet;

import bottomsheet.BottomSheetDialog;

public final class DeviceListRow implements Runnable {
    public final DeviceScanner holder;
    public final BottomSheetDialog sheet;
    public final HashSet seen;
    public final CastDevice device;
    public final TextView label;
    public final LinearLayout container;

    public DeviceListRow(DeviceScanner holder, BottomSheetDialog sheet, HashSet seen, CastDevice device, TextView label, LinearLayout container) {
        this.holder = holder;
        this.sheet = sheet;
        this.seen = seen;
        this.device = device;
        this.label = label;
        this.container = container;
    }

    @Override
    public final void run() {
        DeviceScanner holder = this.holder;
        RentaViaActivity activity = (RentaViaActivity) holder.activity;
        // A run arriving after destruction or dismissal stops here, before any view is touched.
        if (activity.isDestroyed() || !sheet.isShowing()) {
            return;
        }
        CastDevice device = this.device;
        // add returns false for an address already listed, so a device reported twice gets one
        // row.
        if (!seen.add(device.address.getHostAddress())) {
            return;
        }
        label.setVisibility(View.GONE);
        TextView newLabel = activity.newLabel(17, RentaViaActivity.textColor, device.name, true);
        RentaViaActivity.expandText(newLabel);
        newLabel.setMinHeight(activity.dp(64.0f));
        newLabel.setPadding(activity.dp(4.0f), activity.dp(14.0f), activity.dp(4.0f), activity.dp(14.0f));
        newLabel.setBackgroundResource(android.R.drawable.list_selector_background);
        // -1 and -2 are the match-parent and wrap-content layout constants, so each row spans the
        // list's width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        container.addView(newLabel, layoutParams);
        newLabel.setOnClickListener(new SheetRowClickListener(holder, sheet, device));
    }
}
