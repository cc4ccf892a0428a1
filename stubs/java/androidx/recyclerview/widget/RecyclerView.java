package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

// Stand-in for androidx.recyclerview.widget.RecyclerView: a real vertical ScrollView that lays out
// every row of the adapter (two per line under a GridLayoutManager), reports scrolls to its
// listeners as onScrolled(dx, dy) (j = addOnScrollListener) and scrolls to a row (f0 =
// scrollToPosition).
public class RecyclerView extends ScrollView {
    final LinearLayout rows;
    final ArrayList<View> items = new ArrayList<>();
    final ArrayList<E1.O_2> listeners = new ArrayList<>();
    E1.D_2 adapter;
    LinearLayoutManager layout;
    int pending = -1;
    public recycler.ItemAnimation U;
    public boolean v0;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(-1, -2));
    }

    public void setAdapter(E1.D_2 adapter) {
        this.adapter = adapter;
        adapter.a.view = this;
        rebuild();
    }

    public void setLayoutManager(LinearLayoutManager layout) {
        this.layout = layout;
        layout.view = this;
        rebuild();
    }

    public LinearLayoutManager getLayoutManager() { return layout; }

    /**
     * The animator is ignored here, while RecyclerView's setItemAnimator installs it and animates
     * item additions, removals and moves with it.
     */
    public void setItemAnimator(Object animator) {}

    public void j(E1.O_2 listener) { listeners.add(listener); }

    public void f0(int position) {
        pending = position;
        requestLayout();
    }

    /**
     * Every row is created and bound at once and none is recycled, whereas RecyclerView binds only
     * the rows near the visible area and reuses their holders.
     */
    public final void rebuild() {
        rows.removeAllViews();
        items.clear();
        if (adapter == null || layout == null) return;
        int span = layout instanceof GridLayoutManager ? 2 : 1;
        LinearLayout line = null;
        for (int position = 0, count = adapter.a(); position < count; position++) {
            E1.d0_2 holder = adapter.e(rows, 0);
            holder.position = position;
            adapter.d(holder, position);
            items.add(holder.itemView);
            if (span == 1) {
                rows.addView(holder.itemView);
                continue;
            }
            if (position % span == 0) {
                line = new LinearLayout(getContext());
                line.setWeightSum(span);
                rows.addView(line, new LinearLayout.LayoutParams(-1, -2));
            }
            line.addView(holder.itemView, new LinearLayout.LayoutParams(0, -2, 1));
        }
    }

    // Top of an item within the rows, or -1 before the first layout.
    final int top(View item) {
        View parent = (View) item.getParent();
        return item.getHeight() == 0 ? -1 : item.getTop() + (parent == rows ? 0 : parent.getTop());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pending >= 0 && pending < items.size()) scrollTo(0, Math.max(0, top(items.get(pending))));
        pending = -1;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        for (E1.O_2 listener : new ArrayList<>(listeners)) listener.b(this, x - oldX, y - oldY);
    }

    /**
     * These give ScrollView's pixel values, whereas RecyclerView asks its layout manager for its
     * scroll offset and range.
     */
    @Override public int computeHorizontalScrollOffset() { return super.computeHorizontalScrollOffset(); }

    @Override public int computeVerticalScrollOffset() { return super.computeVerticalScrollOffset(); }

    @Override public int computeHorizontalScrollRange() { return super.computeHorizontalScrollRange(); }

    @Override public int computeVerticalScrollRange() { return super.computeVerticalScrollRange(); }
}
