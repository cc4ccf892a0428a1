package E1;

// Stand-in for androidx.recyclerview FastScroller, declaration only: its scroll listener kind
// (app.offline.ScrollHandler default) is never constructed.
public final class m_2 {
    public androidx.recyclerview.widget.RecyclerView s;
    public int r, q, a, v, l, k, o, n;
    public boolean t, u;

    public final void f(int state) { throw new UnsupportedOperationException(); }
}
