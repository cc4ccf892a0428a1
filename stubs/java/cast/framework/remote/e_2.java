package cast.framework.remote;

import android.view.View;

// Stand-in for TooltipCompat.setTooltipText: hands on to the platform View method.
public final class e_2 {
    public static void K(View view, String text) { view.setTooltipText(text); }
}
