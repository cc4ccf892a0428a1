/*
 * Runnable carrying one of two deferred jobs, chosen by the taskKind each constructor sets. Kind 0
 * stops a TvCastPlayer's casting, waits for a given thread and may then complete the player's
 * readyFuture. Kind 1 inserts a list into the activity's playerService and shows a toast.
 */
package app.offline;

import com.rentavia.app.RentaViaActivity;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;

public final class ActionTask implements Runnable {
    public final Object target;

    public final int taskKind;

    public final Object payload;
    public final boolean flag;

    public ActionTask(TvCastPlayer target, Thread payload, boolean flag) {
        this.taskKind = 0;
        this.target = target;
        this.payload = payload;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.taskKind) {
            case 0:
                TvCastPlayer player = (TvCastPlayer) this.target;
                Thread thread = (Thread) this.payload;
                CompletableFuture future = player.readyFuture;
                try {
                    player.stopCasting();
                    // Waits at most 10 seconds; if the thread is still alive after that, run
                    // continues anyway.
                    thread.join(10000L);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so code higher up the current thread can still
                    // see it.
                    Thread.currentThread().interrupt();
                } finally {
                    // This runs in finally, so when flag is set the future completes even if
                    // stopping or waiting was interrupted.
                    if (this.flag) {
                        future.complete(null);
                    }
                }
                break;
            default:
                RentaViaActivity activity = (RentaViaActivity) this.target;
                if (activity.playerService != null && !activity.isDestroyed()) {
                    // Insert right after the current item when requested, otherwise append at the end.
                    int index = this.flag
                            ? Math.min(activity.playerService.W0(), activity.playerService.L0() + 1)
                            : activity.playerService.W0();
                    // The index is clamped at 0; for example, flag true with W0() 5 and L0() 2
                    // gives min(5, 3) = 3.
                    activity.playerService.I(Math.max(0, index), (ArrayList) this.payload);
                    if (activity.playerService.c() == 1) {
                        activity.playerService.d();
                    }
                    activity.showToast(2131820574);
                }
                break;
        }
    }

    public ActionTask(RentaViaActivity target, boolean flag, ArrayList payload) {
        this.taskKind = 1;
        this.target = target;
        this.flag = flag;
        this.payload = payload;
    }
}
