package app.offline;

import android.view.View;

import com.rentavia.app.PlatformActivity;

public final class ActivityClickListener implements View.OnClickListener {
    public final int action;
    public final PlatformActivity activity;

    public ActivityClickListener(PlatformActivity platformActivity, int i) {
        this.action = i;
        this.activity = platformActivity;
    }

    @Override
    public final void onClick(View view) {
        PlatformActivity platformActivity = this.activity;
        // Action 0 finishes the activity. Any other action hides the overlay (8 is View.GONE) and
        // reloads the web view.
        switch (this.action) {
            case 0:
                int p = PlatformActivity.P;
                platformActivity.finish();
                return;
            default:
                platformActivity.overlay.setVisibility(8);
                platformActivity.webView.reload();
                return;
        }
    }
}
