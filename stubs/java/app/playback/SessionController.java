// Stand-in for Media3 DefaultAnalyticsCollector (periodTracker: its MediaPeriodQueueTracker); declaration only: reached only from code that no job reaches.
package app.playback;

import app.media.MediaPeriodId;

public class SessionController {
    public app.player.Player player;
    public PlaybackState periodTracker;
    public z0.w_2.L q;
    public void i(int window, G0.D_2 id, G0.u_2 load, app.media.MediaLoadData data, int retry) {}
    public ApiSession eventTimeFor(G0.D_2 id) { return null; }
    public void sendEvent(ApiSession time, int id, Object event) {}
    public void onLoad(int window, MediaPeriodId id, app.media.MediaLoadData data) {}
    public void onLoadError(int window, MediaPeriodId id, Exception error) {}
    public void onLoadCanceled(int window, MediaPeriodId id, app.results.ClearCredentialCallback data) {}
}
