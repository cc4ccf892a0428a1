// Stand-in for Media3 DefaultPlaybackSessionManager (MediaMetricsListener's session manager); declaration only: reached only from code that no job reaches.
package app.playback;

public class SessionIdListener {
    public MetricsLogger logger;
    public String activeSessionId;
}
