// Stand-in for datatransport TransportContext; declaration only: reached only from code that no job reaches.
package app.events;

public class PendingEvent {
    public String transportName;
}
