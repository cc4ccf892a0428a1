/*
 * Builds the queue's rows from the activity's player service, with zero rows while the service is
 * absent. e creates an empty padded horizontal row. d clears that row and fills it with the
 * position marker, a title/artist/stats column and a close button, and makes the whole row
 * clickable. Because rows are rebuilt on every bind, recycled holders carry no views over from
 * earlier items.
 */
package app.offline;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentavia.app.RentaViaActivity;

import java.util.Locale;

public final class TrackListAdapter extends E1.D_2 {
    public final RentaViaActivity activity;
    public final W2.k_2 sheet;

    public TrackListAdapter(RentaViaActivity rentaViaActivity, W2.k_2 sheet) {
        this.activity = rentaViaActivity;
        this.sheet = sheet;
    }

    @Override
    public final int a() {
        RentaViaActivity rentaViaActivity = this.activity;
        if (rentaViaActivity.playerService == null) {
            return 0;
        }
        return rentaViaActivity.playerService.W0();
    }

    @Override
    public final void d(E1.d0_2 viewHolder, int i) {
        TrackRowHolder holder = (TrackRowHolder) viewHolder;
        LinearLayout linearLayout = holder.row;
        // Holders are recycled, so without clearing, each bind would add a second set of views.
        linearLayout.removeAllViews();
        RentaViaActivity rentaViaActivity = this.activity;
        s0.K_2 item = rentaViaActivity.playerService.X0(i);
        boolean current = i == rentaViaActivity.playerService.L0();
        // The current item shows ▶ in the accent color. Others show their 1-based position in two
        // digits, so index 4 shows "05" and index 99 shows "100".
        linearLayout.addView(rentaViaActivity.text(12, current ? RentaViaActivity.C_ACCENT : RentaViaActivity.C_MUTED, current ? "▶" : String.format(Locale.ROOT, "%02d", new Object[]{Integer.valueOf(i + 1)}), false), new LinearLayout.LayoutParams(rentaViaActivity.dpToPx(38.0f), rentaViaActivity.dpToPx(52.0f)));
        ViewGroup column = rentaViaActivity.vertical();
        TextView titleView = rentaViaActivity.text(14, RentaViaActivity.C_TEXT, String.valueOf(item.d.a), true);
        RentaViaActivity.allowWrappedText(titleView);
        column.addView(titleView);
        TextView artistView = rentaViaActivity.text(11, RentaViaActivity.C_MUTED, String.valueOf(item.d.b), false);
        RentaViaActivity.allowWrappedText(artistView);
        column.addView(artistView);
        column.addView(rentaViaActivity.text(11, RentaViaActivity.C_MUTED, rentaViaActivity.statsText(item.a), false));
        // Width 0 with weight 1 lets the text column take whatever space the number and close
        // button leave.
        linearLayout.addView(column, new LinearLayout.LayoutParams(0, -2, 1.0f));
        // The close button gets a listener built with this adapter, the holder and kind 2. A tap
        // elsewhere on the row goes to the row listener with the sheet.
        linearLayout.addView(rentaViaActivity.iconButton("close", 2131820979, RentaViaActivity.C_MUTED, new ShuffleClickListener(this, holder, 2)));
        linearLayout.setOnClickListener(new app.music.task.SheetRowClickListener(this, holder, this.sheet));
    }

    @Override
    public final E1.d0_2 e(ViewGroup viewGroup, int i) {
        RentaViaActivity rentaViaActivity = this.activity;
        LinearLayout row = rentaViaActivity.row();
        row.setPadding(0, rentaViaActivity.dpToPx(8.0f), 0, rentaViaActivity.dpToPx(8.0f));
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        row.setLayoutParams(new E1.M_2(-1, -2));
        return new TrackRowHolder(row);
    }
}
