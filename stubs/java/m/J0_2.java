package m;

import android.view.MenuItem;

// Stand-in for androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener (the code declares it
// void; m.K0_2 answers the platform menu with true).
public interface J0_2 {
    void onMenuItemClick(MenuItem item);
}
