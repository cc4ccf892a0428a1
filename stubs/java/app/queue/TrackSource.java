// Stand-in for the queue source of Media3 DefaultAnalyticsCollector.updateMediaPeriodQueueInfo (unidentified); declaration only: reached only from code that no job reaches.
package app.queue;

public interface TrackSource {
    TrackList getTracks();
}
