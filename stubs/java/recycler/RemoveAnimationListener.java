// Stand-in for androidx.recyclerview DefaultItemAnimator remove-animation listener; declaration only: reached only from code that no job reaches.
package recycler;

import android.view.View;
import android.view.ViewPropertyAnimator;

public class RemoveAnimationListener extends android.animation.AnimatorListenerAdapter {
    public RemoveAnimationListener(ListItemAnimator animator, ItemHolder holder, ViewPropertyAnimator animation, View view) {}
}
