/*
 * Styles the sheet's bottom sheet view, looked up by R.id.design_bottom_sheet, each time the
 * dialog appears.
 */
package app.offline;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.rentavia.app.R;
import com.rentavia.app.RentaViaActivity;

/**
 * When the sheet is shown, gives it a rounded background in C_BG, optionally full
 * height, and sets its behavior state.
 */
public final class SheetShowListener implements DialogInterface.OnShowListener {
    public final RentaViaActivity activity;
    public final W2.k_2 sheet;
    public final boolean fullHeight;

    public SheetShowListener(RentaViaActivity activity, W2.k_2 sheet, boolean fullHeight) {
        this.activity = activity;
        this.sheet = sheet;
        this.fullHeight = fullHeight;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        RentaViaActivity activity = this.activity;
        W2.k_2 sheet = this.sheet;
        View bottomSheet = sheet.findViewById(R.id.design_bottom_sheet);
        // If that view is absent, nothing is changed and setState is not called either.
        if (bottomSheet != null) {
            bottomSheet.setBackground(activity.round(RentaViaActivity.C_BG, 22));
            if (this.fullHeight) {
                ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the sheet takes the full height of
                // its parent.
                layoutParams.height = -1;
                bottomSheet.setLayoutParams(layoutParams);
            }
            // i() is called when q is null because q is dereferenced right after.
            if (sheet.q == null) {
                sheet.i();
            }
            sheet.q.setState(3);
        }
    }
}
