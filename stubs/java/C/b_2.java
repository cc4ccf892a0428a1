// Stand-in for androidx.core ResourcesCompat.FontCallback; declaration only: reached only from code that no job reaches.
package C;

public class b_2 {
    public void h(android.graphics.Typeface typeface) {}
}
