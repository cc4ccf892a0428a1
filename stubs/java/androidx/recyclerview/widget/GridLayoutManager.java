package androidx.recyclerview.widget;

// Stand-in for androidx.recyclerview.widget.GridLayoutManager with two columns.
public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager() { super(1); }
}
