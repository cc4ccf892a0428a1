package app.playback;

import E1.d0_2;

/**
 * Left and top coordinates captured from a view holder's item view.
 */
public final class ViewPosition {
    public int left, top;

    public ViewPosition(int left, int top) {
        this.left = left;
        this.top = top;
    }

    /**
     * Overwrites left and top with the item view's current edges, relative to its parent.
     */
    public void capturePosition(d0_2 holder) {
        android.view.View view = holder.itemView;
        
        left = view.getLeft();
        
        top = view.getTop();
    }

    public ViewPosition() {
    }


}
