// Stand-in for the R8 API-31 outline class of Media3 MediaMetricsListener (PlaybackMetrics / TrackChangeEvent builder setters); declaration only: reached only from code that no job reaches.
package app.playback;

import android.media.metrics.PlaybackMetrics;
import android.media.metrics.TrackChangeEvent;

/**
 * Every setter here has an empty body, so nothing reaches the builder, whereas Media3's
 * MediaMetricsListener sets the value on the PlaybackMetrics.Builder or TrackChangeEvent.Builder.
 */
public final class MetricsHelper {
    public static void putSourceType(PlaybackMetrics.Builder b, int v) {}
    public static void putStreamSource(PlaybackMetrics.Builder b, int v) {}
    public static void putDrmType(PlaybackMetrics.Builder b, int v) {}
    public static void putBufferedMs(PlaybackMetrics.Builder b, long v) {}
    public static void putRebufferedMs(PlaybackMetrics.Builder b, long v) {}
    public static void putRebufferFlag(PlaybackMetrics.Builder b, int v) {}
    public static void putTrackState(TrackChangeEvent.Builder b, int v) {}
    public static void putSampleMimeType(TrackChangeEvent.Builder b, String v) {}
    public static void putCodecs(TrackChangeEvent.Builder b, String v) {}
    public static void putContainerMimeType(TrackChangeEvent.Builder b, String v) {}
    public static void putBitrate(TrackChangeEvent.Builder b, int v) {}
    public static void putChannelCount(TrackChangeEvent.Builder b, int v) {}
    public static void putWidth(TrackChangeEvent.Builder b, int v) {}
    public static void putHeight(TrackChangeEvent.Builder b, int v) {}
}
