// Stand-in for datatransport TransportBackend; declaration only: reached only from code that no job reaches.
package app.backend;

public interface TransportBackend {
    app.events.EventData encode(app.events.EventData event);
}
