/*
 * Builds the rows of a library list from the shared state of a RentaViaActivity. a() reports the
 * item count and d() fills one holder per position. Both branch on isGridMode(), so that flag and
 * the lists must not change between the two calls. In grid mode each position is a group card;
 * otherwise the first visibleTracks.size() positions are tracks and the rest map onto suggestions.
 * e() builds the same holder shape for every position, which is why d() resets it first.
 */
package app.offline;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentavia.app.R;
import com.rentavia.app.RentaViaActivity;

import org.json.JSONObject;

public final class LibraryListAdapter extends E1.D_2 {
    public final RentaViaActivity activity;
    public LibraryListAdapter(RentaViaActivity activity) {this.activity = activity;}

    @Override
    public final int a() {
        RentaViaActivity a = activity;
        // With 5 visible tracks and 2 suggestions in list mode this returns 7, and d() resolves
        // positions 5 and 6 to suggestions 0 and 1.
        return a.isGridMode()
                ? a.groupNames.size()
                : a.visibleTracks.size() + a.suggestions.size();
    }

    @Override
    public final void d(E1.d0_2 holder, int position) {
        LinearLayout container = ((LinearViewHolder) holder).container;
        // Holders are reused across positions of every kind, so the children, padding and
        // background left by the previous bind are cleared here. Without this, a grid card's
        // padding would leak into a track row.
        container.removeAllViews();
        container.setPadding(0,0,0,0);
        container.setBackgroundColor(Color.TRANSPARENT);
        RentaViaActivity a = activity;
        if (a.isGridMode()) {
            // Grid mode: 2-column grid card
            String id = a.groupNames.get(position);
            container.setPadding(a.dpToPx(8), a.dpToPx(8), a.dpToPx(8), a.dpToPx(14));

            AlbumArtView logo = new AlbumArtView(a);
            logo.setLabel(id);
            // Each art tile is half the screen width after 56dp is subtracted. If 56dp came to
            // 140px on a 1080px-wide screen, the tile is (1080-140)/2 = 470px tall, while its
            // width fills the container.
            int gridArtSize = (a.getResources().getDisplayMetrics().widthPixels - a.dpToPx(56)) / 2;
            LinearLayout.LayoutParams gridLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, gridArtSize);
            container.addView(logo, gridLp);

            TextView label = a.text(15, a.C_TEXT, id, true);
            RentaViaActivity.allowWrappedText(label);
            label.setPadding(0, a.dpToPx(12), 0, a.dpToPx(4));
            container.addView(label);

            // Whole card is clickable
            container.setOnClickListener(new ShuffleClickListener(this, id, 3));
        } else if (position < a.visibleTracks.size()) {
            // Track row
            TrackInfo track = a.visibleTracks.get(position);
            LinearLayout row = a.row();
            row.setPadding(a.dpToPx(8), a.dpToPx(9), a.dpToPx(2), a.dpToPx(9));

            AlbumArtView logo = new AlbumArtView(a);
            logo.setLabel(track.id);
            row.addView(logo, new LinearLayout.LayoutParams(a.dpToPx(50), a.dpToPx(50)));

            LinearLayout meta = a.vertical();
            meta.setPadding(a.dpToPx(13), 0, a.dpToPx(4), 0);
            // The title is highlighted only when a player service exists, U0() is non-null and its
            // a field equals this track's id. Either null renders the row as not playing.
            boolean playing = a.playerService != null && a.playerService.U0() != null &&
                    a.playerService.U0().a.equals(track.id);
            TextView title = a.text(15, playing ? a.C_ACCENT : a.C_TEXT, track.title, true);
            RentaViaActivity.allowWrappedText(title);
            meta.addView(title);
            TextView subtitle = a.text(11, a.C_MUTED,
                    track.artist + " \u00B7 " + track.genre, false);
            RentaViaActivity.allowWrappedText(subtitle);
            // For offline tracks the genre is replaced by a download status: the expired label or
            // the downloaded label.
            if (track.offline) subtitle.setText(track.artist + " \u00B7 " +
                    (track.offlineExpired ? "Expired \u00B7 renew online" : "Downloaded \u00B7 Premium"));
            subtitle.setPadding(0, a.dpToPx(5), 0, 0);
            meta.addView(subtitle);
            row.addView(meta, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            // Right column: like + plays stacked
            LinearLayout right = a.vertical();
            // A track with no likeCounts entry shows 0. Both the heart glyph and its color come
            // from likedIds, and the content description carries the raw count rather than the
            // formatted one.
            TextView like = a.text(12, a.likedIds.contains(track.id) ? a.C_ACCENT : a.C_MUTED,
                    (a.likedIds.contains(track.id) ? "\u2665 " : "\u2661 ") + ThemeUtils.formatCount(a.likeCounts.getOrDefault(track.id,0L)), false);
            like.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            like.setMinHeight(a.dpToPx(40));
            like.setContentDescription((a.likedIds.contains(track.id) ? a.getString(R.string.remove_like) : a.getString(R.string.like_track)) + " \u00B7 " + a.likeCounts.getOrDefault(track.id,0L));
            like.setOnClickListener(new TrackClickListener(this, track, 0));
            right.addView(like, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, a.dpToPx(40)));

            TextView plays = a.text(11, a.C_MUTED,
                    "\u25B6 " + ThemeUtils.formatCount(a.playCounts.getOrDefault(track.id,0L)), false);
            plays.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            right.addView(plays);
            row.addView(right, new LinearLayout.LayoutParams(a.dpToPx(78), ViewGroup.LayoutParams.WRAP_CONTENT));

            row.setBackgroundResource(android.R.drawable.list_selector_background);
            row.setOnClickListener(new TrackClickListener(this, track, 1));
            container.addView(row);

            // Bottom row: duration + action buttons
            LinearLayout actions = a.row();
            actions.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

            // A zero or negative duration puts a weighted 1px spacer in place of the label, so the
            // three icon buttons still sit at the right edge.
            if (track.durationSeconds > 0) {
                TextView duration = a.text(10, a.C_MUTED,
                        RentaViaActivity.formatTime((long)(track.durationSeconds * 1000)), false);
                duration.setPadding(a.dpToPx(8), 0, 0, 0);
                actions.addView(duration, new LinearLayout.LayoutParams(0, a.dpToPx(44), 1));
            } else {
                View spacer = new View(a);
                actions.addView(spacer, new LinearLayout.LayoutParams(0, 1, 1));
            }

            actions.addView(a.iconButton("share", R.string.share_link, a.C_MUTED,
                    new TrackClickListener(this, track, 2)));

            actions.addView(a.iconButton("playlist_add", R.string.add_to_playlist, a.C_MUTED,
                    new TrackClickListener(this, track, 3)));

            actions.addView(a.iconButton("more", R.string.more_actions, a.C_MUTED, new TrackClickListener(this, track, 4)));

            container.addView(actions);
            // A grid or playlist bind may have left a click listener on this reused container.
            // Clearing it means only the inner row and the buttons react for a track.
            container.setOnClickListener(null);
        } else {
            // Playlist row
            JSONObject playlist = a.suggestions.get(position - a.visibleTracks.size());
            LinearLayout row = a.vertical();
            row.setPadding(a.dpToPx(16), a.dpToPx(18), a.dpToPx(16), a.dpToPx(18));
            row.setBackground(a.round(a.C_CARD, 14));

            TextView title = a.text(17, a.C_TEXT, "♫  " + playlist.optString("name"), true);
            RentaViaActivity.allowWrappedText(title);
            row.addView(title);
            // optString returns an empty string for a missing key. Any visibility other than
            // exactly "public" is labelled private, and a missing owner leaves nothing after the
            // separator.
            String subtitle = (playlist.optString("visibility").equals("public") ? "Public playlist" : "Private playlist") + " · " + playlist.optString("owner");
            row.addView(a.text(12, a.C_ACCENT, subtitle, false));
            container.addView(row);
            container.setOnClickListener(new ShuffleClickListener(this, playlist, 4));
        }
    }

    @Override
    public final E1.d0_2 e(ViewGroup parent, int viewType) {
        // viewType is ignored; every holder is a full-width vertical container whose height
        // follows its content.
        LinearLayout container = activity.vertical();
        container.setLayoutParams(new E1.M_2(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new LinearViewHolder(container);
    }
}
