// Stand-in for Material BottomSheetBehavior.StateSettlingTracker; declaration only: reached only from code that no job reaches.
package sheet;

public class SettleRunnable {
    public boolean posted;
    public Object behavior;
    public int targetState;
    public void settle(int state) {}
}
