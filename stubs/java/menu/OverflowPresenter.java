// Stand-in for androidx.appcompat ActionMenuPresenter; declaration only: reached only from code that no job reaches.
package menu;

public class OverflowPresenter {
    public boolean showOverflow() { return false; }
}
