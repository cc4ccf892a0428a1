// Stand-in for datatransport SynchronizationGuard (as DefaultScheduler holds it); declaration only: reached only from code that no job reaches.
package app.eventqueue;

public interface EventQueue {
}
