/*
 * Handles clicks on RentaViaActivity's toolbar and player controls; each control gets its own
 * listener, and the action code picks what the click does. Most branches read activity.player or
 * currentTrack() at click time and do nothing when that value is null. The queue branch builds a
 * bottom sheet whose list follows the player through an observer, and the same observer and player
 * are handed to DismissCallback. The overflow branch builds a five-item popup whose selection
 * handling goes to A0.g_2. Several codes share behaviour: 5 and 18, 11 and 19, 14 and 23, and 16,
 * 17 and 21.
 */
package app.music.task;

import android.content.Intent;
import android.content.res.Resources;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentavia.app.PlatformActivity;
import com.rentavia.app.R;
import com.rentavia.app.RentaViaActivity;

import app.offline.DismissCallback;
import m.K0_2;

public final class ToolbarClickListener implements android.view.View.OnClickListener {
    public final int action;

    // Activity whose controls this listener handles.
    public final RentaViaActivity activity;

    public ToolbarClickListener(RentaViaActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View view) {
        final RentaViaActivity activity = this.activity;

        switch (action) {
            case 0: /* Reload */ {
                activity.reload();
                break;
            }
            case 1: {
                // Reloads only when the list is empty; otherwise the click does nothing.
                if (activity.tracks.isEmpty()) activity.reload();
                break;
            }
            case 2: {
                activity.playerDialog.dismiss();
                break;
            }
            case 3: {
                // The queue sheet needs a connected player, because the count, observer and scroll
                // target all come from it.
                if (activity.player == null) break;
                final W2.k_2 bottomSheetDialog = activity.newSheetDialog();
                final LinearLayout newColumn = activity.newColumn();
                newColumn.setPadding(activity.dp(18f), activity.dp(20f), activity.dp(18f), activity.dp(28f));
                final String title = activity.getString(R.string.queue);
                final int count = activity.player.W0();
                final Resources resources = activity.getResources();
                // The title joins the queue label, a middle dot and the plural text for the count.
                // The count is read once, when the sheet opens.
                final TextView newLabel = activity.newLabel(
                        21, RentaViaActivity.textColor,
                        title + " · " + resources.getQuantityString(R.plurals.queue_item_count, count, count), true
                );
                newColumn.addView(newLabel);
                final RecyclerView recyclerView = new RecyclerView(activity, null);
                recyclerView.setId(R.id.list);
                recyclerView.setLayoutManager(new LinearLayoutManager(1));
                final TrackSheetAdapter sheetAdapter = new TrackSheetAdapter(activity, bottomSheetDialog);
                final x1.z_2 player = activity.player;
                final SheetListObserver listObserver = new SheetListObserver(activity, sheetAdapter, newLabel, recyclerView);
                // The observer is registered on the player before the sheet shows. The dismiss
                // listener receives the same player and observer.
                player.B0(listObserver);
                bottomSheetDialog.setOnDismissListener(new DismissCallback(player, listObserver));
                recyclerView.setAdapter(sheetAdapter);
                newColumn.addView(recyclerView, new LinearLayout.LayoutParams(
                        -1, Math.min(activity.dp(560f), activity.getResources().getDisplayMetrics().heightPixels * 2 / 3)
                ));
                bottomSheetDialog.setContentView(newColumn);
                bottomSheetDialog.setOnShowListener(new SheetShowListener(activity, bottomSheetDialog, false));
                bottomSheetDialog.show();
                // Called only after show(), with L0() clamped to at least 0, so -1 becomes 0.
                recyclerView.f0(Math.max(0, activity.player.L0()));
                break;
            }
            case 4: {
                final Track track = activity.currentTrack();
                if (track != null) activity.requestDownload(track);
                break;
            }
            case 5: {
                final Track track = activity.currentTrack();
                if (track != null) activity.startActivity(
                        new Intent(activity, PlatformActivity.class)
                        .putExtra("screen", "playlists")
                        .putExtra("track_id", track.id)
                );
                break;
            }
            case 6: {
                final Track track = activity.currentTrack();
                if (track != null) activity.shareTrack(track);
                break;
            }
            case 7: {
                final Track track = activity.currentTrack();
                if (track != null) activity.showTrackMenu(view, track);
                break;
            }
            case 8: {
                final Track track = activity.currentTrack();
                if (track == null) break;
                // Passes the opposite of the current liked state: a liked track sends false and an
                // unliked one sends true.
                ApiClient.executor.execute(new TrackActionTask(activity, track, !activity.likedIds.contains(track.id), 0));
                break;
            }
            case 9: {
                final x1.z_2 player = activity.player;
                // Passes U the negation of f0().
                if (player != null) player.U(!player.f0());
                break;
            }
            case 10: {
                final x1.z_2 player = activity.player;
                if (player != null) player.D0();
                break;
            }
            case 11: {
                activity.togglePlayback();
                break;
            }
            case 12: {
                final x1.z_2 player = activity.player;
                if (player != null) player.o0();
                break;
            }
            case 13: {
                final x1.z_2 player = activity.player;
                // Cycles b() through 0, 1 and 2, so 2 wraps back to 0.
                if (player != null) player.f((player.b() + 1) % 3);
                break;
            }
            case 14: {
                activity.showMenu();
                break;
            }
            case 15: {
                activity.stopPlayback();
                break;
            }
            case 16: {
                activity.showPlayerDialog();
                break;
            }
            case 17: {
                activity.showPlayerDialog();
                break;
            }
            case 18: {
                final Track track = activity.currentTrack();
                if (track != null) activity.startActivity(
                        new Intent(activity, PlatformActivity.class)
                        .putExtra("screen", "playlists")
                        .putExtra("track_id", track.id)
                );
                break;
            }
            case 19: {
                activity.togglePlayback();
                break;
            }
            case 20: {
                final x1.z_2 player = activity.player;
                if (player != null) player.X();
                break;
            }
            case 21: {
                activity.showPlayerDialog();
                break;
            }
            case 22: {
                // An empty filter is left alone, which avoids a needless refreshList.
                if (activity.selectedFilter.isEmpty()) break;
                activity.selectedFilter = "";
                activity.refreshList();
                break;
            }
            case 23: {
                activity.showMenu();
                break;
            }
            case 24: {
                // Fails with NullPointerException here if the activity is null, before the popup
                // is built.
                activity.getClass();
                final K0_2 popupMenu = new K0_2(activity, view);
                final l.m_2 menu = (l.m_2) popupMenu.m_3;
                menu.add(0, 1, 0, R.string.menu_settings);
                menu.add(0, 2, 1, R.string.menu_sign_out);
                menu.add(0, 3, 2, R.string.refresh);
                // Items 4 and 5 are added through a() with literal text, while items 1 to 3 use
                // string resources through add(). Item ids run from 1 to 5 with order 0 to 4.
                menu.a(0, 4, 3, "Playlists");
                // The theme label is read when the menu is built, so it shows the theme that is
                // active at that moment.
                menu.a(0, 5, 4, "Theme · " + (Formatting.isModernTheme(activity) ? "Modern" : "Classic"));
                popupMenu.o = new A0.g_2(4, activity);
                final l.w_2 popupHelper = (l.w_2) popupMenu.n;
                if (!popupHelper.b()) {
                    if (popupHelper.e == null) {
                        throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
                    }
                    popupHelper.d(0, 0, false, false);
                }
                break;
            }
            // Every code above 24, as well as any negative code, lands here. It only clears the
            // search field text and does not touch query or the list directly.
            default: {
                // Clear Query
                activity.searchField.setText("");
                break;
            }
        }
    }
}
