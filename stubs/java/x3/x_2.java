package x3;

/** Stand-in for Guava's ImmediateFuture (shaded): m = Futures.immediateVoidFuture(). */
public final class x_2<V> extends p_2<V> {
    public static final x_2 m = new x_2(null);

    public x_2(V value) {
        l(value);
    }
}
