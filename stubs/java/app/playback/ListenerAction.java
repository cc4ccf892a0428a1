// Stand-in for Media3 DefaultAnalyticsCollector listener-event lambdas (R8-merged); declaration only: reached only from code that no job reaches.
package app.playback;

public final class ListenerAction {
    public ListenerAction(int kind) {}
}
