// Stand-in for androidx.recyclerview DefaultItemAnimator pending move/change/add runnables (R8-merged); declaration only: reached only from code that no job reaches.
package recycler;

public class PendingAnimationRunner implements Runnable {
    public PendingAnimationRunner(ListItemAnimator animator, java.util.ArrayList batch, int kind) {}
    public void run() {}
}
