/*
 * Dispatches one click to one of five handlers, chosen by the action code fixed at construction.
 * Each branch casts target and argument to the types its code expects. Depending on the branch, it
 * then builds and shows a four-item sort popup, changes RentaViaActivity state and refreshes the
 * list, removes one entry from the player's queue, or starts PlatformActivity on its playlists
 * screen. Nothing is cached between clicks: each click reads fresh state from the activity or
 * player.
 */
package app.music.task;

import android.content.Intent;
import android.widget.TextView;

import com.rentavia.app.PlatformActivity;
import com.rentavia.app.R;
import com.rentavia.app.RentaViaActivity;

import m.K0_2;

import org.json.JSONObject;

/**
 * One listener type for several clicks, chosen by action. The types of target and argument depend
 * on action: 0 is RentaViaActivity with a TextView, 1 is RentaViaActivity with a String, 2 is
 * TrackSheetAdapter with a LayoutViewHolder, 3 is TrackAdapter with a String, and any other value
 * is TrackAdapter with a JSONObject. A mismatch throws ClassCastException.
 */
public final class ActionClickListener implements android.view.View.OnClickListener {
    public final int action;

    // Activity or adapter that handles the click.
    public final Object target;

    // Value bound to the clicked view.
    public final Object argument;

    public ActionClickListener(Object target, Object argument, int action) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(android.view.View view) {
        final Object argument = this.argument;
        final Object target = this.target;

        switch (action) {
            case 0: /* Show popup menu */ {
                RentaViaActivity rentaViaActivity = (RentaViaActivity) target;
                // Dereferences the target so a null target fails here with NullPointerException
                // before any menu is built.
                rentaViaActivity.getClass();
                TextView textView = (TextView) argument;
                K0_2 popupMenu = new K0_2(rentaViaActivity, textView);
                // Item ids 0 to 3 equal the index into this array, and the same array is handed to
                // PopupItemClickListener together with the TextView.
                int[] labels = {R.string.sort_discovery, R.string.sort_latest, R.string.sort_title, R.string.sort_artist};
                for (int i = 0; i < 4; i++) {
                    ((l.m_2) popupMenu.m_3).add(
                            /* groupId= */ 0,
                            /* itemId= */ i,
                            /* order= */ i,
                            labels[i]
                    );
                }
                popupMenu.o = new PopupItemClickListener(rentaViaActivity, textView, labels, 0);
                final l.w_2 popupHelper = (l.w_2) popupMenu.n;
                if (!popupHelper.b()) {
                    if (popupHelper.e == null) {
                        throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
                    }
                    popupHelper.d(0, 0, false, false);
                }
                break;
            }
            case 1: /* Switch section */ {
                RentaViaActivity rentaViaActivity = (RentaViaActivity) target;
                rentaViaActivity.getClass();
                String section = (String) argument;
                // The playlists section is never shown in this activity: it opens PlatformActivity
                // instead and leaves section, filter and query as they were.
                if (section.equals("playlists")) {
                    rentaViaActivity.startActivity(new Intent(rentaViaActivity, PlatformActivity.class).putExtra("screen", "playlists"));
                } else {
                    rentaViaActivity.section = section;
                    rentaViaActivity.selectedFilter = "";
                    rentaViaActivity.query = "";
                    // sortFlagSet is true only while the search field is being cleared, so any
                    // handler that reads it during that text change sees true. It is false again
                    // before buildChips and refreshList run.
                    rentaViaActivity.sortFlagSet = true;
                    rentaViaActivity.searchField.setText("");
                    rentaViaActivity.sortFlagSet = false;
                    rentaViaActivity.buildChips();
                    rentaViaActivity.refreshList();
                }
                break;
            }
            case 2: /* Remove queue item */ {
                TrackSheetAdapter sheetAdapter = (TrackSheetAdapter) target;
                sheetAdapter.getClass();
                // The position is read at click time, not when the row was bound. A null player, a
                // negative position, or one at or beyond W0() is ignored. For example, with 3
                // entries positions 0 to 2 pass and 3 is dropped.
                int adapterPosition = ((LayoutViewHolder) argument).b();
                RentaViaActivity rentaViaActivity = sheetAdapter.activity;
                x1.z_2 player = rentaViaActivity.player;
                if (player != null && adapterPosition >= 0 && adapterPosition < player.W0()) {
                    rentaViaActivity.player.Y(adapterPosition);
                }
                break;
            }
            case 3: /* Apply filter */ {
                final RentaViaActivity rentaViaActivity = ((TrackAdapter) target).activity;
                // Only the filter changes here; unlike the section switch, section and query are
                // kept.
                rentaViaActivity.selectedFilter = (String) argument;
                rentaViaActivity.refreshList();
                break;
            }
            default: /* Open playlist */ {
                final TrackAdapter trackAdapter = (TrackAdapter) target;
                trackAdapter.getClass();
                // The playlist id is read from the JSON when clicked; optString gives an empty
                // string if the object has no id key.
                trackAdapter.activity.startActivity(
                        new Intent(trackAdapter.activity, PlatformActivity.class)
                        .putExtra("screen", "playlists")
                        .putExtra("playlist_id", ((JSONObject) argument).optString("id"))
                );
                break;
            }
        }
    }
}
