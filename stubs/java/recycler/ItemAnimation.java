// Stand-in for androidx.recyclerview RecyclerView.ItemAnimator; declaration only: reached only from code that no job reaches.
package recycler;

public class ItemAnimation {
}
