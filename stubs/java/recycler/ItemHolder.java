// Stand-in for androidx.recyclerview RecyclerView.ViewHolder (as TaskRunnable names it); declaration only: reached only from code that no job reaches.
package recycler;

public class ItemHolder {
    public android.view.View itemView;
}
