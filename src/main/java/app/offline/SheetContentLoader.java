package app.offline;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentavia.app.RentaViaActivity;

import java.util.HashSet;

/**
 * Fills the TV sheet from a running search. Each device found is added as a row on the UI thread;
 * when the search ends with nothing found, the status tells whether the network was searched.
 */
public final class SheetContentLoader implements DiscoveryCallback {
    public final RentaViaActivity activity;
    public final W2.k_2 sheet;
    public final HashSet found;
    public final TextView status;
    public final LinearLayout results;

    public SheetContentLoader(RentaViaActivity activity, W2.k_2 sheet, HashSet found, TextView status, LinearLayout results) {
        this.activity = activity;
        this.sheet = sheet;
        this.found = found;
        this.status = status;
        this.results = results;
    }

    @Override
    public final void onDeviceFound(DlnaTvClient device) {
        activity.runOnUiThread(new DeviceAddTask(this, sheet, found, device, status, results));
    }

    @Override
    public final void onFinished(boolean success) {
        // Only while the sheet is still open and no row was added.
        activity.runOnUiThread(() -> {
            if (!activity.isDestroyed() && sheet.isShowing() && found.isEmpty()) status.setText(success ? 2131821013 : 2131821014);
        });
    }
}
