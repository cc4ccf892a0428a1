// Stand-in for the R8 API-31 outline class of Media3 MediaMetricsListener (PlaybackMetrics / TrackChangeEvent builder setters); declaration only: reached only from code that no job reaches.
package app.playback;

import android.media.metrics.PlaybackMetrics;
import android.media.metrics.TrackChangeEvent;

public final class TrackEventHelper {
    public static void putStreamKind(PlaybackMetrics.Builder b, int v) {}
    public static void putDurationMs(PlaybackMetrics.Builder b, long v) {}
    public static void putPlaybackType(PlaybackMetrics.Builder b, int v) {}
    public static TrackChangeEvent.Builder newTrackChangeBuilder(int type) { return null; }
    public static void markFormatPresent(TrackChangeEvent.Builder b) {}
    public static void markFormatAbsent(TrackChangeEvent.Builder b) {}
    public static void putVideoBitrate(TrackChangeEvent.Builder b, int v) {}
    public static void putLanguage(TrackChangeEvent.Builder b, String v) {}
    public static void putLanguageRegion(TrackChangeEvent.Builder b, String v) {}
    public static void putFrameRate(TrackChangeEvent.Builder b, float v) {}
}
