package s0;

/** Stand-in for Media3's FlagSet: a = the set flags. */
public final class n_2 {
    public final android.util.SparseBooleanArray a;

    public n_2(android.util.SparseBooleanArray flags) {
        a = flags;
    }
}
