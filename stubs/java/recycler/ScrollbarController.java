// Stand-in for androidx.recyclerview FastScroller; declaration only: reached only from code that no job reaches.
package recycler;

public class ScrollbarController {
    public int animationState;
    public android.animation.ValueAnimator showHideAnimator;
}
