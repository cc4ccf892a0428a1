// Stand-in for androidx.appcompat SearchView; declaration only: reached only from code that no job reaches.
package androidx.appcompat.widget;

public class SearchView {
    public static class SearchAutoComplete extends android.widget.AutoCompleteTextView {
        public boolean q;
        public SearchAutoComplete(android.content.Context context) { super(context); }
    }
}
