// Stand-in for androidx.appcompat ActionMenuView; declaration only: reached only from code that no job reaches.
package androidx.appcompat.widget;

public class ActionMenuView {
    public menu.OverflowPresenter E;
}
