// Stand-in for Media3 DefaultAnalyticsCollector (as PlaybackTask and ResultRunnable name it); declaration only: reached only from code that no job reaches.
package app.playback;

public class EventDispatcher {
    public PlaybackState periodTracker;
    public z0.w_2.L q;
    public void i(int window, G0.D_2 id, G0.u_2 load, app.media.MediaLoadData data, int retry) {}
    public ApiSession eventTimeFor(G0.D_2 id) { return null; }
    public void sendEvent(ApiSession time, int id, Object event) {}
}
