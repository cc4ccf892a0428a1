// Stand-in for androidx.customview ViewDragHelper; declaration only: reached only from code that no job reaches.
package drag;

public class DragHelper {
    public boolean continueSettling() { return false; }
    public void setDragState(int state) {}
}
