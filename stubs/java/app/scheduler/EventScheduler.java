// Stand-in for datatransport SynchronizationGuard; declaration only: reached only from code that no job reaches.
package app.scheduler;

public interface EventScheduler {
    void schedule(app.delivery.DeliveryTask task);
}
