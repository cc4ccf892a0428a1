// Stand-in for androidx.recyclerview DefaultItemAnimator.MoveInfo; declaration only: reached only from code that no job reaches.
package recycler;

public class MoveRecord {
    public ItemHolder holder;
}
