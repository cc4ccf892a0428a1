/*
 * Holds the LinearLayout given to the superclass constructor in a typed field.
 */
package app.music.task;

import android.widget.LinearLayout;

public final class LayoutViewHolder extends E1.d0_2 {
    public final LinearLayout layout;
    public LayoutViewHolder(LinearLayout view) {
        super(view);
        this.layout = view;
    }
}
