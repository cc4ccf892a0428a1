package app.offline;

import com.rentavia.app.RentaViaActivity;

import java.util.function.ToLongFunction;

/**
 * Mode 0 returns the play count and any other mode returns the like count. Ids missing from
 * the map give 0, never null.
 */
public final class CountLookup implements ToLongFunction {
    public final int mode;
    public final RentaViaActivity activity;

    public CountLookup(RentaViaActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final long applyAsLong(Object obj) {
        int mode = this.mode;
        TrackInfo trackInfo = (TrackInfo) obj;
        switch (mode) {
            case 0:
                return this.activity.playCounts.getOrDefault(trackInfo.id, 0L).longValue();
            default:
                return this.activity.likeCounts.getOrDefault(trackInfo.id, 0L).longValue();
        }
    }
}
