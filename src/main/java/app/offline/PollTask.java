package app.offline;

import com.rentavia.app.RentaViaActivity;

public final class PollTask implements Runnable {
    public final RentaViaActivity activity;

    public final int taskKind;

    public PollTask(RentaViaActivity activity, int taskKind) {
        this.taskKind = taskKind;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        RentaViaActivity activity = this.activity;
        switch (this.taskKind) {
            // Kind 0 reschedules itself every 500 ms, forever.
            case 0:
                activity.updatePlayerUi();
                RentaViaActivity.prefetchNextPage(activity);
                activity.mainHandler.postDelayed(this, 500L);
                break;
            default:
                // The flag is set before the background hand-off, so later ticks skip while a
                // refresh runs; the 60 s reschedule happens either way.
                if (!activity.resumed && !activity.updatingPrefs && !activity.section.equals("downloads")) {
                    activity.resumed = true;
                    ApiClient.executor.execute(new StateLoader(this, 0));
                }
                activity.mainHandler.postDelayed(this, 60000L);
                break;
        }
    }
}
