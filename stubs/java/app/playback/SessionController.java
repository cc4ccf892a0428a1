// Stand-in for Media3 DefaultAnalyticsCollector (as audio/DispatchTask names it); declaration only: reached only from code that no job reaches.
package app.playback;

import app.media.MediaPeriodId;

public class SessionController {
    public app.player.Player player;
    public PlaybackState state;
    public void onLoad(int window, MediaPeriodId id, app.media.MediaLoadData data) {}
    public void onLoadError(int window, MediaPeriodId id, Exception error) {}
    public void onLoadCanceled(int window, MediaPeriodId id, app.results.ClearCredentialCallback data) {}
}
