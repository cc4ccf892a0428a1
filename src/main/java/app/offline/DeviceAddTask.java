/*
 * Adds one found device to an open picker sheet as a tappable row. It stops early if the activity
 * is destroyed or the dialog is no longer showing. A set of host addresses shared with the caller
 * keeps each device to one row. The first row added hides the status label. Tapping a row hands
 * the same loader, dialog and device to SheetRowClickListener.
 */
package app.offline;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentavia.app.RentaViaActivity;

import java.util.HashSet;

public final class DeviceAddTask implements Runnable {
    public final SheetContentLoader owner;
    public final W2.k_2 dialog;
    /**
     * Host addresses that already have a row in this sheet; sharing this set lets a device
     * reported twice get only one row.
     */
    public final HashSet addresses;
    public final DlnaTvClient device;
    public final TextView label;
    public final LinearLayout container;

    public DeviceAddTask(
        SheetContentLoader owner,
        W2.k_2 dialog,
        HashSet addresses,
        DlnaTvClient device,
        TextView label,
        LinearLayout container
    ) {
        this.owner = owner;
        this.dialog = dialog;
        this.addresses = addresses;
        this.device = device;
        this.label = label;
        this.container = container;
    }

    @Override
    public final void run() {
        SheetContentLoader task = owner;
        RentaViaActivity activity = task.activity;
        // Rows added after the activity is destroyed or the sheet is dismissed would never be
        // seen, so the task does nothing then.
        if (activity.isDestroyed() || !dialog.isShowing()) {
            return;
        }
        String address = device.deviceAddress.getHostAddress();
        // HashSet.add returns false for an address already present, which skips duplicates.
        if (addresses.add(address)) {
            // Once at least one device row exists, the status label is hidden.
            label.setVisibility(View.GONE);
            TextView button = activity.text(Gravity.CENTER, RentaViaActivity.C_TEXT, device.friendlyName, true);
            RentaViaActivity.allowWrappedText(button);
            // A 64dp minimum height plus padding keeps each row a comfortable touch target, even
            // when the name wraps.
            button.setMinHeight(activity.dpToPx(64));
            button.setPadding(activity.dpToPx(4), activity.dpToPx(14), activity.dpToPx(4), activity.dpToPx(14));
            button.setBackgroundResource(android.R.drawable.list_selector_background);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            container.addView(button, params);
            button.setOnClickListener(new app.music.task.SheetRowClickListener(task, dialog, device));
        }
    }
}
