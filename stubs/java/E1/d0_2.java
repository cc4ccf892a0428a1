package E1;

import android.view.View;

// Stand-in for RecyclerView.ViewHolder: b() is the adapter position it was last bound to.
public class d0_2 {
    public final View itemView;
    public int position = -1;

    public d0_2(View itemView) { this.itemView = itemView; }

    public final int b() { return position; }
}
