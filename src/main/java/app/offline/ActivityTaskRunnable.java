/*
 * Runs one of several follow-up jobs for a RentaViaActivity, picked by the taskId given at
 * construction. Most cases show a toast, refresh a list or open UI, and several guard against an
 * activity that is finishing or destroyed. Case 3 attaches playerService from serviceConnection
 * and then either plays a pending track or processes a pending intent. Case 4 refreshes the
 * session and validates downloads, then posts case 5 through runOnUiThread so the list reload
 * happens on the UI thread.
 */
package app.offline;

import com.rentavia.app.RentaViaActivity;

import java.util.ArrayList;

import h2.b_2;
import r2.r_2;
import x1.z_2;

public final class ActivityTaskRunnable
    implements Runnable
{

    public final int taskId;
    public final RentaViaActivity activity;

    public ActivityTaskRunnable(RentaViaActivity rentaViaActivity, int taskId)
    {
        this.taskId = taskId;
        activity = rentaViaActivity;
    }

    @Override
    public final void run()
    {
        switch (taskId)
        {
        case 0:
            activity.showToast(2131820966);
            return;

        case 1:
            activity.showToast(2131820966);
            return;

        case 2:
            // Skips a finishing or destroyed activity, so no sheet opens on an activity being torn
            // down.
            if (!activity.isFinishing() && !activity.isDestroyed())
            {
                activity.showPlayerSheet();
            }
            return;

        case 3:
            if (!activity.isDestroyed())
            {
                try
                {
                    activity.playerService = (z_2)activity.serviceConnection.get();
                    activity.playerService.B0(new PlayerEventListener(activity));
                    activity.updatePlayerUi();
                    TrackInfo pendingTrack = activity.currentTrack;
                    if (pendingTrack != null)
                    {
                        ArrayList pendingQueue = activity.queueTracks;
                        // The pending track and queue are cleared before playTrack, so the request
                        // is consumed once and not replayed on a later connection.
                        activity.currentTrack = null;
                        activity.queueTracks = null;
                        activity.playTrack(pendingTrack, pendingQueue);
                    } else
                    {
                        activity.processPendingIntent();
                    }
                }
                catch (Exception exception)
                {
                    // Any exception, including one from serviceConnection.get(), ends in the same
                    // failure toast used by cases 0, 1, 9 and the default.
                    activity.showToast(2131820966);
                }
            }
            return;

        case 4:
            try
            {
                ApiClient.refreshSession();
                OfflineStore.validateDownloads();
                // Case 5 is posted only if refreshSession and validateDownloads both return
                // normally; any exception ends the task silently.
                activity.runOnUiThread(new ActivityTaskRunnable(activity, 5));
            }
            catch (Exception exception) { }
            return;

        case 5:
            // The section is checked again on the UI thread, so the offline list reloads only if
            // downloads is still the section shown.
            if (!activity.isDestroyed() && activity.section.equals("downloads"))
            {
                activity.loadOfflineTracks();
            }
            return;

        case 6:
            activity.reloadTracks();
            return;

        case 7:
            try
            {
                b_2 b_2_1 = b_2.a(activity);
                r_2.d();
                b_2_1.c.b(true);
            }
            catch (RuntimeException runtimeexception) { }
            return;

        case 8:
            int searchVersion = activity.searchVersion;
            String query = activity.searchQuery;
            String userId = ApiClient.userId;
            // Search version, query and user id are read now, on this thread, and passed to the task.
            ApiClient.executor.execute(new DispatchTask(activity, query, searchVersion, userId, 0));
            return;

        case 9:
            activity.showToast(2131820966);
            return;

        case 10:
            activity.showToast(2131821018);
            return;

        case 11:
            activity.castButton.performClick();
            return;

        default:
            activity.showToast(2131820966);
            return;
        }
    }
}
