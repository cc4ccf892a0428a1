package s3;

/** Stand-in for Guava's ImmutableList (shaded): hands on to Guava's; k = copyOf; p = of: declaration only (reached only from code that no job reaches). */
public final class M_2 {
    public static com.google.common.collect.ImmutableList k(java.util.Collection items) {
        return com.google.common.collect.ImmutableList.copyOf(items);
    }

    public static z0_2 p(Object item) { return null; }
}
