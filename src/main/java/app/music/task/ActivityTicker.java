/*
 * Keeps repeating a job on the activity's handler by re-posting itself. Kind 0 refreshes the
 * player UI and may load the next page every 500 ms. Any other kind starts a background TickerTask
 * once a minute.
 */
package app.music.task;

import com.rentavia.app.RentaViaActivity;

public final class ActivityTicker implements Runnable {

    public final int kind;
    public final RentaViaActivity activity;

    public ActivityTicker(RentaViaActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        RentaViaActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                activity.updatePlayerUi();
                RentaViaActivity.maybeLoadNextPage(activity);
                // Re-posting this same instance keeps the loop going until the callback is removed
                // from the handler.
                activity.handler.postDelayed(this, 500L);
                break;
            default:
                // Skipped offline and in downloads. refreshingState is set before dispatch, so at
                // most one TickerTask starts until it is cleared.
                if (!activity.refreshingState && !activity.offlineMode && !activity.section.equals("downloads")) {
                    activity.refreshingState = true;
                    AppConfig.executor.execute(new TickerTask(this, 0));
                }
                // The minute-long repost happens even when the refresh was skipped, so the
                // conditions are checked again later.
                activity.handler.postDelayed(this, 60000L);
                break;
        }
    }
}
