package L;

import android.view.View;

// Stand-in for ViewCompat.setOnApplyWindowInsetsListener: hands on to the platform View method.
public final class A_2 {
    public static void l(View view, View.OnApplyWindowInsetsListener listener) { view.setOnApplyWindowInsetsListener(listener); }
}
