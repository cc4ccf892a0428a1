package app.offline;

import android.view.View;

import com.rentavia.app.PlatformActivity;

public final class ActivityClickListener implements View.OnClickListener {
    public final int action;
    public final PlatformActivity activity;

    public ActivityClickListener(PlatformActivity platformActivity, int action) {
        this.action = action;
        this.activity = platformActivity;
    }

    @Override
    public final void onClick(View view) {
        PlatformActivity platformActivity = this.activity;
        // Action 0 finishes the activity. Any other action hides the overlay (8 is View.GONE),
        // shows the web view again and reloads it.
        switch (this.action) {
            case 0:
                platformActivity.finish();
                return;
            default:
                platformActivity.messageView.setVisibility(8);
                platformActivity.webView.setVisibility(0);
                platformActivity.webView.reload();
                return;
        }
    }
}
