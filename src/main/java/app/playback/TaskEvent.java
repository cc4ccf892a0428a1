package app.playback;

import android.content.Intent;
import android.view.MenuItem;

import app.offline.OptionClickListener;

import com.rentavia.app.PlatformActivity;
import com.rentavia.app.RentaViaActivity;

import m.J0_2;

/**
 * Popup menu handlers grouped by kind. Kind 4 is the account menu: items 1 to 4 open the web
 * screens, 5 the theme chooser.
 */
public final class TaskEvent implements J0_2 {
    public final int kind;
    public final RentaViaActivity activity;

    public TaskEvent(int kind, RentaViaActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onMenuItemClick(MenuItem item) {
        switch (kind) {
            case 4: {
                int id = item.getItemId();
                if (id >= 1 && id <= 4) {
                    String screen = new String[]{"account", "studio", "payments", "playlists"}[id - 1];
                    activity.startActivity(new Intent(activity, PlatformActivity.class).putExtra("screen", screen));
                } else if (id == 5) {
                    // OptionClickListener reads choice 0 as modern and any other as classic.
                    A1.g0_2 builder = new A1.g0_2(activity);
                    h.b_2 params = builder.n;
                    params.d = "Theme";
                    params.m = new CharSequence[]{"Modern", "Classic"};
                    params.o = new OptionClickListener(activity, 2);
                    builder.j();
                }
                return;
            }
        }
    }
}
