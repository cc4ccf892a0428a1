// Stand-in for Media3 DefaultAnalyticsCollector.MediaPeriodQueueTracker (e = playing period); declaration only: reached only from code that no job reaches.
package app.playback;

public class PlaybackState {
    public Object queue, startPeriod, requestedPeriod, currentPeriod, period, e;
    public static Object create(app.player.Player player, com.google.common.collect.ImmutableList queue, app.media.MediaPeriodId start, app.common.Period period) { return null; }
    public void update(Object timeline) {}
}
