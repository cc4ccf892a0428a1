// Stand-in for androidx.appcompat Toolbar; declaration only: reached only from code that no job reaches.
package androidx.appcompat.widget;

public class Toolbar {
    public ActionMenuView l;
}
