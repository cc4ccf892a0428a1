// Stand-in for androidx.core ListViewAutoScrollHelper (AutoScrollHelper); declaration only: reached only from code that no job reaches.
package scroll;

public class ListAutoScroller {
    public boolean animating, needsReset, needsCancel;
    public RampScroller scroller;
    public android.view.View targetView;
    public android.widget.ListView listView;
    public boolean shouldAnimate() { return false; }
}
