package E1;

// Stand-in for RecyclerView.OnScrollListener: b() is onScrolled(recyclerView, dx, dy).
public abstract class O_2 {
    public abstract void b(androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy);
}
