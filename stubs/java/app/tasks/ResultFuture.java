// Stand-in for Guava ListenableFuture (as audio/DispatchTask names it); declaration only: reached only from code that no job reaches.
package app.tasks;

public interface ResultFuture extends com.google.common.util.concurrent.ListenableFuture {
}
