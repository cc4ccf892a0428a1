package h2;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteButton;

// Stand-in for com.google.android.gms.cast.framework.CastButtonFactory.setUpMediaRouteButton:
// gives the button the Cast route category.
public final class a_2 {
    public static void a(Context context, MediaRouteButton button) {
        button.category = "com.google.android.gms.cast.CATEGORY_CAST";
    }
}
