// Stand-in for Media3 AnalyticsListener.EventTime; declaration only: reached only from code that no job reaches.
package app.playback;

public class ApiSession {
    public G0.D_2 periodId;
}
