package app.offline;

import android.content.DialogInterface;

/**
 * On the sheet's dismissal, removes the listener this callback was built with from the player.
 */
public final class DismissCallback implements DialogInterface.OnDismissListener {
    public final x1.z_2 sheet;
    public final s0.Z_2 item;

    public DismissCallback(x1.z_2 sheet, s0.Z_2 item) {
        this.sheet = sheet;
        this.item = item;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        sheet.removeListener(item);
    }
}
