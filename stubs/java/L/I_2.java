package L;

import java.util.WeakHashMap;

// Stand-in for androidx.core.view.ViewCompat's static state, read only to load the class.
public final class I_2 {
    public static final WeakHashMap a = new WeakHashMap();
}
