// Stand-in for the List of MediaPeriodIds in Media3 DefaultAnalyticsCollector.updateMediaPeriodQueueInfo; declaration only: reached only from code that no job reaches.
package app.queue;

public interface TrackList extends java.util.List {
}
