package x3;

/** Stand-in for Guava's SettableFuture (shaded): completed with l = set, m = setException. */
public final class F_2<V> extends p_2<V> {
}
