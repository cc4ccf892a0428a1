package app.offline;

import android.content.DialogInterface;

import com.rentavia.app.RentaViaActivity;

import media.PlayerSession;

/**
 * Passes the sheet's dismissal to the PlayerSession along with the item this listener was built
 * with.
 */
public final class DismissCallback implements DialogInterface.OnDismissListener {
    public final PlayerSession sheet;
    public final SheetItem item;

    public DismissCallback(PlayerSession sheet, SheetItem item) {
        this.sheet = sheet;
        this.item = item;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int colorBackground = RentaViaActivity.colorBackground;
        SheetItem item = this.item;
        sheet.onSheetDismissed(item);
    }
}
