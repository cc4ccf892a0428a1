// Stand-in for Media3 DefaultAnalyticsCollector two-argument listener-event lambdas (R8-merged); declaration only: reached only from code that no job reaches.
package app.playback;

public final class PairedAction {
    public PairedAction(Object first, Object second, int kind) {}
}
