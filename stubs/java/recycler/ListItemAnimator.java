// Stand-in for androidx.recyclerview DefaultItemAnimator; declaration only: reached only from code that no job reaches.
package recycler;

import java.util.ArrayList;

public class ListItemAnimator extends ItemAnimation {
    public ArrayList pendingRemovals, pendingMoves, pendingChanges, pendingAdditions, removeAnimations, movesList, changesList, additionsList;
    public long removeDuration, moveDuration, changeDuration;
}
