/*
 * Runs when the cast sheet closes. It closes the MulticastListener and clears the activity's
 * references to that listener and to the sheet. Each reference is cleared only if it still points
 * to this listener's objects, so a newer sheet opened in the meantime keeps its own references.
 */
package app.offline;

import android.content.DialogInterface;

import app.music.task.MulticastListener;

import com.rentavia.app.RentaViaActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final RentaViaActivity activity;
    public final MulticastListener dialog;
    public final W2.k_2 sheet;

    public DialogDismissListener(RentaViaActivity activity, MulticastListener dialog, W2.k_2 sheet) {
        this.activity = activity;
        this.dialog = dialog;
        this.sheet = sheet;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        RentaViaActivity rentaViaActivity = activity;
        MulticastListener castDialog = dialog;
        // The listener is closed on every dismissal, even when the activity already refers to a
        // different task.
        castDialog.close();
        if (rentaViaActivity.sheetCloseTask == castDialog) {
            rentaViaActivity.sheetCloseTask = null;
        }
        if (rentaViaActivity.playlistSheet == sheet) {
            rentaViaActivity.playlistSheet = null;
        }
    }
}
