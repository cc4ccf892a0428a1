// Stand-in for an R8-merged library class (unidentified); declaration only: reached only from code that no job reaches.
package sync;

public class TaskScheduler {
    public static Object LOCK;
    public boolean hasPending() { return false; }
    public void dispatch(int what) {}
}
