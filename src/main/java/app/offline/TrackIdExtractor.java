/*
 * Maps a TrackInfo to its modifiedTime, giving one long key per track.
 */
package app.offline;

import java.util.function.ToLongFunction;

public final class TrackIdExtractor implements ToLongFunction {

    @Override
    public final long applyAsLong(Object obj) {
        TrackInfo trackInfo = (TrackInfo) obj;
        return trackInfo.modifiedTime;
    }
}
