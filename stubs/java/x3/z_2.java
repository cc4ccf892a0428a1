package x3;

/** Stand-in for Guava's ListenableFuture (shaded into Media3): hands on to Guava's; a = addListener. */
public interface z_2<V> extends com.google.common.util.concurrent.ListenableFuture<V> {
    default void a(Runnable listener, java.util.concurrent.Executor executor) {
        addListener(listener, executor);
    }
}
