/*
 * When a bottom sheet appears, gives its container a rounded background, stretches it to full
 * height if requested, and sets its behavior state to 3. Everything depends on finding the
 * container view; if it is absent, nothing changes.
 */
package app.music.task;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rentavia.app.R;
import com.rentavia.app.RentaViaActivity;

import bottomsheet.BottomSheetDialog;

public final class SheetShowListener implements DialogInterface.OnShowListener {
    public final RentaViaActivity activity;
    public final BottomSheetDialog sheet;
    public final boolean fullHeight;

    public SheetShowListener(RentaViaActivity activity, BottomSheetDialog sheet, boolean fullHeight) {
        this.activity = activity;
        this.sheet = sheet;
        this.fullHeight = fullHeight;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        RentaViaActivity activity = this.activity;
        activity.getClass();
        BottomSheetDialog sheet = this.sheet;
        FrameLayout frameLayout = (FrameLayout) sheet.findViewById(R.id.design_bottom_sheet);
        if (frameLayout != null) {
            frameLayout.setBackground(activity.roundedBackground(RentaViaActivity.bgColor, 22));
            if (this.fullHeight) {
                ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
                // -1 is the match-parent layout constant, so the sheet takes its parent's full
                // height.
                layoutParams.height = -1;
                frameLayout.setLayoutParams(layoutParams);
            }
            // The behavior is created on demand, so setState below always has an object to act on.
            if (sheet.behavior == null) {
                sheet.ensureContainerAndBehavior();
            }
            sheet.behavior.setState(3);
        }
    }
}
