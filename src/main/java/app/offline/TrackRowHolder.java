/*
 * Keeps the row LinearLayout it was built with, which is also passed to the superclass.
 */
package app.offline;

import android.widget.LinearLayout;

public final class TrackRowHolder extends E1.d0_2 {

    public final LinearLayout row;

    public TrackRowHolder(LinearLayout linearLayout) {
        super(linearLayout);
        this.row = linearLayout;
    }
}
