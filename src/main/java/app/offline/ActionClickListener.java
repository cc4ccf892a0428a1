/*
 * Routes a click to one of many actions on a RentaViaActivity, chosen by the integer actionId
 * fixed at construction. onClick reads the activity once and switches on the id. Depending on the
 * id it calls an activity method, calls into activity.playerService after a null check, builds a
 * popup menu, dialog or bottom sheet, starts an activity, or submits work to ApiClient.executor.
 * Actions that need a track fetch currentTrackItem() and do nothing when it returns null. No state
 * is kept between clicks; the only lasting effects are what the cases write back to the activity,
 * such as visualizerExpanded or selectedFilter.
 */
package app.offline;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentavia.app.PlatformActivity;
import com.rentavia.app.RentaViaActivity;

import m.K0_2;
import h.b_2;
import l.m_2;
import l.w_2;
import W2.k_2;
import x1.z_2;
import A1.g0_2;
import app.playback.TaskEvent;

/**
 * actionId picks the behaviour, and several ids share one. 14 and 21 toggle playback; 18, 19 and
 * 23 show the player sheet; 7 and 20 open playlists; 17 and 25 show the output menu. Any id outside
 * 0–26 clears the search field.
 */
public final class ActionClickListener
    implements View.OnClickListener
{

    /**
     * Fixed at construction and never changed, so each instance always runs the same branch; one
     * class serves many buttons by being built with different ids.
     */
    public final int actionId;
    public final RentaViaActivity activity;

    public ActionClickListener(RentaViaActivity rentaViaActivity, int actionId)
    {
        this.actionId = actionId;
        activity = rentaViaActivity;
    }

    @Override
    public final void onClick(View view)
    {
        RentaViaActivity rentaViaActivity = activity;
        switch (actionId)
        {
        case 0:
        {
            // The downloads section uses its own sort order. Each entry is both the menu item id
            // and an index into SORT_LABELS, so it must be in range there. The position in the
            // array becomes the item's order.
            boolean downloads = rentaViaActivity.section.equals("downloads");
            // This popup is anchored to countLabel, not to the clicked view.
            K0_2 popup = new K0_2(rentaViaActivity, rentaViaActivity.countLabel);
            int order[];
            if (downloads)
            {
                order = RentaViaActivity.DOWNLOAD_SORTS;
            } else
            {
                order = RentaViaActivity.SORT_ORDER;
            }
            for (int i = 0; i < order.length; i++)
            {
                m_2 menu = popup.m_3;
                int sortId = order[i];
                menu.add(0, sortId, i, RentaViaActivity.SORT_LABELS[sortId]);
            }
            // MenuClickHandler is told whether the downloads ordering was used, because the same
            // item ids can come from either array.
            popup.o = new MenuClickHandler(rentaViaActivity, downloads, 0);
            w_2 helper = popup.n;
            // The popup is shown only when helper.b() returns false. If helper.e is null at that
            // point, an IllegalStateException is thrown instead of showing anything.
            if (!helper.b())
            {
                if (helper.e == null)
                {
                    throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
                }
                helper.d(0, 0, false, false);
            }
            return;
        }
        case 1:
            rentaViaActivity.reloadTracks();
            return;
        case 2:
            // Unlike action 1, this reloads only when no tracks are loaded, so clicks on a filled
            // list do nothing.
            if (rentaViaActivity.tracks.isEmpty())
            {
                rentaViaActivity.reloadTracks();
            }
            return;
        case 3:
            rentaViaActivity.playerSheet.dismiss();
            return;
        case 4:
            rentaViaActivity.stopPlayback();
            return;
        case 5:
        {
            // Without a playerService nothing is built or shown.
            if (rentaViaActivity.playerService == null)
                return;
            k_2 sheet = rentaViaActivity.createBottomSheet();
            LinearLayout layout = rentaViaActivity.vertical();
            layout.setPadding(rentaViaActivity.dpToPx(18F), rentaViaActivity.dpToPx(20F), rentaViaActivity.dpToPx(18F), rentaViaActivity.dpToPx(28F));
            String title = rentaViaActivity.getString(2131820973);
            // count both picks the plural form of the quantity string and fills its placeholder;
            // the resource title and that text are joined with a middle dot.
            int count = rentaViaActivity.playerService.W0();
            String s = title + " \u00b7 " + rentaViaActivity.getResources().getQuantityString(2131689475, count, new Object[] {
                Integer.valueOf(count)
            });
            TextView titleView = rentaViaActivity.text(21, RentaViaActivity.C_TEXT, s, true);
            layout.addView(titleView);
            RecyclerView recyclerView = new RecyclerView(rentaViaActivity, null);
            recyclerView.setId(2131296662);
            recyclerView.setLayoutManager(new LinearLayoutManager(1));
            TrackListAdapter adapter = new TrackListAdapter(rentaViaActivity, sheet);
            z_2 player = rentaViaActivity.playerService;
            // The same listener instance is registered with B0 and handed to DismissCallback
            // together with the player, so the dismiss callback holds exactly what was registered.
            QueueCountListener listener = new QueueCountListener(rentaViaActivity, adapter, titleView, recyclerView);
            player.B0(listener);
            sheet.setOnDismissListener(new DismissCallback(player, listener));
            recyclerView.setAdapter(adapter);
            // The list height is the smaller of 560dp and two thirds of the screen height.
            // Example: a 2400px-tall screen at density 3 gives 1680px against 1600px, so 1600px is
            // used.
            layout.addView(recyclerView, new LinearLayout.LayoutParams(-1, Math.min(rentaViaActivity.dpToPx(560F), (rentaViaActivity.getResources().getDisplayMetrics().heightPixels * 2) / 3)));
            sheet.setContentView(layout);
            sheet.setOnShowListener(new SheetShowListener(rentaViaActivity, sheet, false));
            sheet.show();
            // Runs after show(). A negative value from L0() is clamped to 0 before it is passed to
            // f0.
            recyclerView.f0(Math.max(0, rentaViaActivity.playerService.L0()));
            return;
        }
        case 6:
        {
            TrackInfo track = rentaViaActivity.currentTrackItem();
            if (track != null)
            {
                rentaViaActivity.downloadTrack(track);
            }
            return;
        }
        case 7:
        {
            TrackInfo track = rentaViaActivity.currentTrackItem();
            if (track != null)
            {
                // Builds the same intent as action 20: PlatformActivity on its "playlists" screen,
                // carrying the current track's id.
                rentaViaActivity.startActivity(new Intent(rentaViaActivity, PlatformActivity.class).putExtra("screen", "playlists").putExtra("track_id", track.id));
            }
            return;
        }
        case 8:
        {
            TrackInfo track = rentaViaActivity.currentTrackItem();
            if (track != null)
            {
                String options[] = {
                    rentaViaActivity.getString(2131820969), rentaViaActivity.getString(2131820993)
                };
                // Builds a dialog offering two string-resource options. Its params receive a
                // resource text, the options array and a TweetClickListener bound to this track,
                // and only then is j() called.
                g0_2 builder = new g0_2(rentaViaActivity);
                b_2 params = builder.n;
                params.d = params.a.getText(2131820994);
                TweetClickListener listener = new TweetClickListener(rentaViaActivity, track);
                params.m = options;
                params.o = listener;
                builder.j();
            }
            return;
        }
        case 9:
        {
            TrackInfo track = rentaViaActivity.currentTrackItem();
            if (track != null)
            {
                rentaViaActivity.showTrackMenu(view, track);
            }
            return;
        }
        case 10:
        {
            TrackInfo track = rentaViaActivity.currentTrackItem();
            if (track != null)
            {
                // The requested state is the opposite of the current one, so a track already in
                // likedIds sends false. The request runs on ApiClient.executor, not on the click
                // thread.
                boolean liked = !rentaViaActivity.likedIds.contains(track.id);
                ApiClient.executor.execute(new LikeTask(rentaViaActivity, track, liked, 0));
            }
            return;
        }
        case 11:
            // The clicked view must be an ExpandablePanel, or the cast throws ClassCastException.
            // Its expanded flag is copied into the activity.
            rentaViaActivity.visualizerExpanded = ((ExpandablePanel)view).expanded;
            return;
        case 12:
        {
            // Player actions 12, 13, 15, 16 and 22 all do nothing while playerService is null.
            z_2 player = rentaViaActivity.playerService;
            if (player != null)
            {
                player.U(!player.f0());
            }
            return;
        }
        case 13:
        {
            z_2 player = rentaViaActivity.playerService;
            if (player != null)
            {
                player.D0();
            }
            return;
        }
        case 14:
            rentaViaActivity.togglePlayback();
            return;
        case 15:
        {
            z_2 player = rentaViaActivity.playerService;
            if (player != null)
            {
                player.o0();
            }
            return;
        }
        case 16:
        {
            // Cycles through the three repeat modes
            z_2 player = rentaViaActivity.playerService;
            if (player != null)
            {
                // Worked example: b() returning 2 gives (2 + 1) % 3 = 0, which wraps to the first
                // mode; 0 gives 1.
                player.f((player.b() + 1) % 3);
            }
            return;
        }
        case 17:
            rentaViaActivity.showOutputMenu();
            return;
        case 18:
            rentaViaActivity.showPlayerSheet();
            return;
        case 19:
            rentaViaActivity.showPlayerSheet();
            return;
        case 20:
        {
            TrackInfo track = rentaViaActivity.currentTrackItem();
            if (track != null)
            {
                rentaViaActivity.startActivity(new Intent(rentaViaActivity, PlatformActivity.class).putExtra("screen", "playlists").putExtra("track_id", track.id));
            }
            return;
        }
        case 21:
            rentaViaActivity.togglePlayback();
            return;
        case 22:
        {
            z_2 player = rentaViaActivity.playerService;
            if (player != null)
            {
                player.X();
            }
            return;
        }
        case 23:
            rentaViaActivity.showPlayerSheet();
            return;
        case 24:
            // The "‹  filter" title goes back by clearing the filter; without one it does nothing.
            if (!rentaViaActivity.selectedFilter.isEmpty())
            {
                rentaViaActivity.selectedFilter = "";
                rentaViaActivity.refreshList();
            }
            return;
        case 25:
            rentaViaActivity.showOutputMenu();
            return;
        case 26:
        {
            // Anchored to the clicked view. Item ids 1 to 5 get orders 0 to 4; the first three
            // take string resources and the last two take literal text.
            K0_2 popup = new K0_2(rentaViaActivity, view);
            m_2 menu = popup.m_3;
            menu.add(0, 1, 0, 2131820571);
            menu.add(0, 2, 1, 2131821003);
            menu.add(0, 3, 2, 2131820963);
            menu.a(0, 4, 3, "Playlists");
            // The label shows the theme as it is when the menu is built, so it is stale until the
            // menu is opened again.
            menu.a(0, 5, 4, "Theme \u00b7 ".concat(ThemeUtils.isModernTheme(rentaViaActivity) ? "Modern" : "Classic"));
            // A TaskEvent with code 4 receives the chosen item.
            popup.o = new TaskEvent(4, rentaViaActivity);
            w_2 helper = popup.n;
            if (!helper.b())
            {
                if (helper.e == null)
                {
                    throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
                }
                helper.d(0, 0, false, false);
            }
            return;
        }
        default:
            rentaViaActivity.searchField.setText("");
            return;
        }
    }
}
