// Stand-in for androidx.recyclerview StaggeredGridLayoutManager; declaration only: reached only from code that no job reaches.
package androidx.recyclerview.widget;

public class StaggeredGridLayoutManager {
    public boolean E0() { return false; }
}
