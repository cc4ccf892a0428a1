// Stand-in for datatransport DefaultScheduler critical-section lambda; declaration only: reached only from code that no job reaches.
package app.delivery;

public class DeliveryTask {
    public DeliveryTask(app.dispatcher.EventDispatcher scheduler, app.events.PendingEvent event, app.events.EventData data, int kind) {}
}
