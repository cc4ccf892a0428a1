package x3;

/** Stand-in for Guava's AbstractFuture (shaded): hands on to Guava's; l = set, m = setException. */
public abstract class p_2<V> extends com.google.common.util.concurrent.AbstractFuture<V> implements z_2<V> {
    public boolean l(V value) {
        return set(value);
    }

    public boolean m(Throwable failure) {
        return setException(failure);
    }
}
