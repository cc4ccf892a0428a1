/*
 * Wraps a LinearLayout as the holder's item view and keeps a reference to it in container.
 */
package app.offline;

import android.widget.LinearLayout;

public final class LinearViewHolder extends E1.d0_2 {
    public final LinearLayout container;

    public LinearViewHolder(LinearLayout linearLayout) {
        super(linearLayout);
        this.container = linearLayout;
    }
}
