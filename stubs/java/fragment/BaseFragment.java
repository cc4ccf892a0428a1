// Stand-in for androidx.fragment Fragment; declaration only: reached only from code that no job reaches.
package fragment;

public class BaseFragment {
    public android.view.View rootView;
    public Object ensureAnimationInfo() { return null; }
}
