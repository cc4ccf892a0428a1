// Stand-in for androidx.core HandlerCompat (createAsync); declaration only: reached only from code that no job reaches.
package C1;

public class j {
    public static android.os.Handler a(android.os.Looper looper) { return null; }
}
