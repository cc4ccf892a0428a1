// Stand-in for datatransport DefaultScheduler (Registry: its BackendRegistry); declaration only: reached only from code that no job reaches.
package app.dispatcher;

public class EventDispatcher {
    public static java.util.logging.Logger logger;
    public Registry backends;
    public app.eventqueue.EventQueue scheduler;
    public static class Registry { public app.transport.EncodingBackend find(String name) { return null; } }
}
