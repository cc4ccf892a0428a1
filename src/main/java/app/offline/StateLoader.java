package app.offline;

import android.app.Activity;

import app.playback.PlaybackTask;

/**
 * Mode 0 fetches the state off the UI thread. Any other mode clears the poll flag that PollTask
 * set and must run on the UI thread.
 */
public final class StateLoader implements Runnable {
    public final int mode;
    public final PollTask owner;

    public StateLoader(PollTask pollTask, int mode) {
        this.mode = mode;
        this.owner = pollTask;
    }

    // Mode 0 fetches the state in the background; mode 1 clears the poll flag on the UI thread.
    @Override
    public final void run() {
        StateLoader stateLoader;
        switch (this.mode) {
            case 0:
                PollTask pollTask = this.owner;
                Activity activity = pollTask.activity;
                try {
                    // The result goes to the UI thread as PlaybackTask code 15. Success, Exception
                    // and any other Throwable each post a mode-1 loader, so the poll flag is
                    // always cleared. A Throwable is then rethrown.
                    activity.runOnUiThread(new PlaybackTask(pollTask, ApiClient.requestJson("/api/state", null, 45000), 15));
                } catch (Exception e) {
                    stateLoader = new StateLoader(pollTask, 1);
                    activity.runOnUiThread(stateLoader);
                    return;
                } catch (Throwable th) {
                    activity.runOnUiThread(new StateLoader(pollTask, 1));
                    throw th;
                }
                stateLoader = new StateLoader(pollTask, 1);
                activity.runOnUiThread(stateLoader);
                return;
            default:
                this.owner.activity.refreshingState = false;
                return;
        }
    }
}
