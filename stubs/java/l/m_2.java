package l;

import android.view.Menu;
import android.view.MenuItem;

// Stand-in for androidx.appcompat MenuBuilder: adds to the real platform menu. a() is addInternal.
public final class m_2 {
    public final Menu menu;

    public m_2(Menu menu) { this.menu = menu; }

    public final MenuItem add(int group, int id, int order, int title) { return menu.add(group, id, order, title); }

    public final MenuItem a(int group, int id, int order, CharSequence title) { return menu.add(group, id, order, title); }
}
