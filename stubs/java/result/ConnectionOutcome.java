// Stand-in for play-services ConnectionResult; declaration only: reached only from code that no job reaches.
package result;

public class ConnectionOutcome {
    public ConnectionOutcome(int code, android.app.PendingIntent resolution, String message) {}
}
