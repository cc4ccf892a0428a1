package androidx.recyclerview.widget;

// Stand-in for androidx.recyclerview.widget.LinearLayoutManager (one row per line). N0() is
// findLastVisibleItemPosition: the last row whose top is above the bottom of the visible area.
public class LinearLayoutManager {
    public final int orientation;
    RecyclerView view;

    public LinearLayoutManager(int orientation) { this.orientation = orientation; }

    public final int N0() {
        if (view == null) return -1;
        int bottom = view.getScrollY() + view.getHeight() - view.getPaddingTop();
        for (int index = view.items.size() - 1; index >= 0; index--) {
            int top = view.top(view.items.get(index));
            if (top >= 0 && top < bottom) return index;
        }
        return -1;
    }
}
