/*
 * Keeps only the width-and-height constructor of RecyclerView.LayoutParams, without that class's
 * other constructors or fields.
 */
package E1;

// Stand-in for RecyclerView.LayoutParams.
public class M_2 extends android.view.ViewGroup.MarginLayoutParams {
    public M_2(int width, int height) { super(width, height); }
}
