// Stand-in for a Media3 DefaultAnalyticsCollector queue-update lambda (guess); declaration only: reached only from code that no job reaches.
package app.player;

public class PlayerRequest {
    public app.playback.SessionController controller;
}
