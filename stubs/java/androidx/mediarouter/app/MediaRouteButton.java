package androidx.mediarouter.app;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// Stand-in for androidx.mediarouter.app.MediaRouteButton: once h2.a_2 has set its route category,
// a click opens the Cast chooser dialog, listing the Cast routes the router knows (the Cast
// stand-in discovers none, so the dialog says so).
public class MediaRouteButton extends View {
    public String category;

    public MediaRouteButton(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (category == null) return handled;
        new AlertDialog.Builder(getContext()).setTitle("Cast to").setMessage("No devices available")
                .setNegativeButton(android.R.string.cancel, null).show();
        return true;
    }
}
