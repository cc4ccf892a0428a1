package E1;

import android.view.ViewGroup;

// Stand-in for androidx.recyclerview RecyclerView.Adapter: a() getItemCount, d() onBindViewHolder,
// e() onCreateViewHolder; a.b() (notifyDataSetChanged) makes the attached RecyclerView lay the
// rows out again.
public abstract class D_2 {
    public final Observable a = new Observable();

    public static final class Observable {
        public androidx.recyclerview.widget.RecyclerView view;

        public final void b() { if (view != null) view.rebuild(); }
    }

    public abstract int a();

    public abstract void d(d0_2 holder, int position);

    public abstract d0_2 e(ViewGroup parent, int viewType);
}
