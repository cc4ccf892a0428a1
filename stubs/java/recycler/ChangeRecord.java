// Stand-in for androidx.recyclerview DefaultItemAnimator.ChangeInfo; declaration only: reached only from code that no job reaches.
package recycler;

public class ChangeRecord {
    public ItemHolder oldHolder;
}
