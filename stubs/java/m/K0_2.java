package m;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

// Stand-in for androidx.appcompat.widget.PopupMenu: hands on to a real android.widget.PopupMenu
// (m_3 = its menu, n = the popup helper, o = the item listener, called on each click).
public final class K0_2 {
    public final PopupMenu popup;
    public final l.m_2 m_3;
    public final l.w_2 n;
    public J0_2 o;

    public K0_2(Context context, View anchor) {
        popup = new PopupMenu(context, anchor);
        m_3 = new l.m_2(popup.getMenu());
        n = new l.w_2(popup, anchor);
        popup.setOnMenuItemClickListener(item -> {
            if (o != null) o.onMenuItemClick(item);
            return true;
        });
    }
}
