// Stand-in for androidx.fragment FragmentManager; declaration only: reached only from code that no job reaches.
package fragment;

public class TransactionManager {
    public void execPendingActions(boolean allowStateLoss) {}
}
