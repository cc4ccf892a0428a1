// Stand-in for Guava Futures.CallbackListener; declaration only: reached only from code that no job reaches.
package app.tasks;

public class FutureListenerTask implements Runnable {
    public FutureListenerTask(com.google.common.util.concurrent.ListenableFuture future, app.text.LookupRequest callback, int kind) {}
    public void run() {}
}
