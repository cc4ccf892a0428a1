// Stand-in for androidx.core ViewCompat (its static view map); declaration only: reached only from code that no job reaches.
package views;

public class ViewRegistry {
    public static java.util.WeakHashMap entries;
}
