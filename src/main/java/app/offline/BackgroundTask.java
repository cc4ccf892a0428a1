package app.offline;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

/**
 * Task 0 refreshes the session and then the offline store. Any other id only reads the receiver
 * field.
 */
public final class BackgroundTask implements Runnable {
    public final int taskId;
    public BackgroundTask(int taskId) {this.taskId = taskId;}
    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                // Failures are swallowed. If refreshSession throws, validateDownloads is
                // skipped.
                try {ApiClient.refreshSession(); OfflineStore.validateDownloads();} catch (Exception ignored) {}
                break;
            default:
                {
                    // Reading the field makes sure the receiver class is initialized.
                    int ignored = AlarmManagerSchedulerBroadcastReceiver.a;
                    break;
                }
        }
    }
}
