package l;

import android.view.View;
import android.widget.PopupMenu;

// Stand-in for androidx.appcompat MenuPopupHelper: b() isShowing, e the anchor, d(...) showPopup,
// which shows the real platform popup menu.
public final class w_2 {
    public final PopupMenu popup;
    public View e;
    public boolean showing;

    public w_2(PopupMenu popup, View anchor) {
        this.popup = popup;
        e = anchor;
        popup.setOnDismissListener(menu -> showing = false);
    }

    public final boolean b() { return showing; }

    public final void d(int x, int y, boolean useOffsets, boolean showTitle) {
        showing = true;
        popup.show();
    }
}
