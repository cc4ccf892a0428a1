// Stand-in for androidx.appcompat DropDownListView; declaration only: reached only from code that no job reaches.
package menu;

public class PopupListView {
    public Runnable hoverRunnable;
    public void drawableStateChanged() {}
}
