package app.offline;

import com.rentavia.app.RentaViaActivity;

import java.util.function.ToLongFunction;

/**
 * Returns the track's timestamp as the long key, not its id.
 */
public final class TrackIdExtractor implements ToLongFunction {

    @Override
    public final long applyAsLong(Object obj) {
        TrackInfo trackInfo = (TrackInfo) obj;
        int colorBackground = RentaViaActivity.C_BG;
        return trackInfo.modifiedTime;
    }
}
