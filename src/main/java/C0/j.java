package C0;

import android.os.Bundle;
import android.os.SystemClock;

import app.offline.ExpandablePanel;

import com.rentavia.app.RentaViaMediaService;

import java.util.ArrayList;

/**
 * Failure callbacks posted to the main thread, selected by {@code kind}: 6 = a visualizer background
 * load failed, 8 = a TV connection failed before it reached the player.
 */
public final class j implements Runnable {
    public final Object owner;
    public final int index;
    public final Object payload;
    public final int kind;

    public j(Object owner, int index, Object payload, int kind) {
        this.owner = owner;
        this.index = index;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 6: {
                ExpandablePanel panel = (ExpandablePanel) owner;
                // A newer request has changed requestCounter, so this failure is stale.
                if (index != panel.requestCounter) return;
                panel.loadTask = null;
                // The names not tried yet are kept, and the next load waits 30 s.
                panel.items.clear();
                panel.items.addAll((ArrayList<String>) payload);
                panel.nextLoadTime = SystemClock.elapsedRealtime() + 30_000L;
                break;
            }
            default: {
                RentaViaMediaService service = (RentaViaMediaService) ((d2.i) owner).m;
                x3.F_2 future = (x3.F_2) payload;
                // A newer output request makes this one cancelled rather than failed.
                if (index != service.outputRequestId) {
                    Bundle cancelled = new Bundle();
                    cancelled.putBoolean("cancelled", true);
                    future.l(new x1.B1_2(0, cancelled));
                } else {
                    future.l(new x1.B1_2(-5));
                }
            }
        }
    }
}
