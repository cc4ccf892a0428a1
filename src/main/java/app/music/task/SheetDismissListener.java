/*
 * Cleans up when a bottom sheet closes by closing its LoadTask and clearing the activity's
 * references to that task and sheet. Each reference is cleared only while it still points to this
 * listener's own object, so a newer task or sheet that replaced it stays in place.
 */
package app.music.task;

import android.content.DialogInterface;

import com.rentavia.app.RentaViaActivity;

import bottomsheet.BottomSheetDialog;

public final class SheetDismissListener implements DialogInterface.OnDismissListener {
    public final RentaViaActivity activity;
    public final LoadTask popup;
    public final BottomSheetDialog sheet;

    public SheetDismissListener(RentaViaActivity activity, LoadTask popup, BottomSheetDialog sheet) {
        this.activity = activity;
        this.popup = popup;
        this.sheet = sheet;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        RentaViaActivity activity = this.activity;
        activity.getClass();
        LoadTask popup = this.popup;
        // The task is closed whether or not the activity still refers to it.
        popup.close();
        if (activity.loadTask == popup) {
            activity.loadTask = null;
        }
        if (activity.queueDialog == sheet) {
            activity.queueDialog = null;
        }
    }
}
