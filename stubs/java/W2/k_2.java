package W2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.rentavia.app.R;

// Stand-in for Material's BottomSheetDialog: a real Dialog filling the window, whose content sits
// in a bottom-aligned FrameLayout with id R.id.design_bottom_sheet. u cancelable, v cancel on a
// touch outside the sheet, A the behavior callback, y edge-to-edge, q the behavior; i() is
// ensureContainerAndBehavior.
public class k_2 extends h.C_2 {
    public boolean u = true, v = true, y;
    public i A;
    public BottomSheetBehavior q;
    FrameLayout container, sheet;

    public k_2(Context context, int theme) { super(context, theme); }

    public final FrameLayout i() {
        if (container == null) {
            container = new FrameLayout(getContext());
            container.setOnClickListener(view -> { if (u && v && isShowing()) cancel(); });
            sheet = new FrameLayout(getContext());
            sheet.setId(R.id.design_bottom_sheet);
            sheet.setClickable(true);
            container.addView(sheet, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
            q = new BottomSheetBehavior();
            q.callback = A;
        }
        return container;
    }

    @Override
    public void setContentView(View view) {
        i();
        sheet.removeAllViews();
        sheet.addView(view, new FrameLayout.LayoutParams(-1, -2));
        super.setContentView(container, new ViewGroup.LayoutParams(-1, -1));
        getWindow().setLayout(-1, -1);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(u);
    }
}
