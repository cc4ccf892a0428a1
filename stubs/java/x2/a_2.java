package x2;

/** Stand-in for Media3's Assertions: l/j = checkArgument, u = checkState. */
public final class a_2 {
    public static void l(boolean condition) {
        if (!condition) throw new IllegalArgumentException();
    }

    public static void j(String message, boolean condition) {
        if (!condition) throw new IllegalArgumentException(message);
    }

    public static void u(boolean condition) {
        if (!condition) throw new IllegalStateException();
    }
}
