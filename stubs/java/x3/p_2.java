package x3;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Stand-in for Guava's AbstractFuture (shaded): a Guava ListenableFuture kept in a CompletableFuture
 * (Guava's own AbstractFuture needs the failureaccess jar that tools/jc.sh leaves out); l = set, m =
 * setException, afterDone as in Guava.
 */
public abstract class p_2<V> implements z_2<V> {
    final CompletableFuture<V> future = new CompletableFuture<>();

    public boolean l(V value) {
        return done(future.complete(value));
    }

    public boolean m(Throwable failure) {
        return done(future.completeExceptionally(failure));
    }

    boolean done(boolean changed) {
        if (changed) afterDone();
        return changed;
    }

    protected void afterDone() {
    }

    @Override public void addListener(Runnable listener, Executor executor) {
        future.whenComplete((value, failure) -> executor.execute(listener));
    }

    @Override public boolean cancel(boolean mayInterruptIfRunning) {
        return done(future.cancel(mayInterruptIfRunning));
    }

    @Override public boolean isCancelled() {
        return future.isCancelled();
    }

    @Override public boolean isDone() {
        return future.isDone();
    }

    @Override public V get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    @Override public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return future.get(timeout, unit);
    }
}
