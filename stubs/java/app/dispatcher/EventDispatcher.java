// Stand-in for datatransport DefaultScheduler (Registry: its BackendRegistry); declaration only: reached only from code that no job reaches.
package app.dispatcher;

public class EventDispatcher {
    public static java.util.logging.Logger logger;
    public Registry backends;
    public app.scheduler.EventScheduler scheduler;
    public static class Registry { public app.backend.TransportBackend find(String name) { return null; } }
}
