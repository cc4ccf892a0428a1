// Stand-in for Guava AbstractFuture.Cancellation; declaration only: reached only from code that no job reaches.
package app.tasks;

public class CancelledValue {
}
