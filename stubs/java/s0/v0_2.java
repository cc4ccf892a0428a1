package s0;

/** Stand-in for SimpleBasePlayer.State: the builder's values (same letters), fixed. */
public final class v0_2 {
    public final X_2 a;
    public final boolean b;
    public final int d, g, F;
    public final U_2 f;
    public final boolean h;
    public final E1.n_2 u;
    public final java.util.List<n0_2> A;
    public final t0_2 J;

    /**
     * Drops the reason, timeline, tracks and metadata, which Media3's State keeps.
     */
    public v0_2(u0_2 builder) {
        a = builder.a;
        b = builder.b;
        d = builder.d;
        f = builder.f;
        g = builder.g;
        h = builder.h;
        u = builder.u;
        A = builder.A;
        F = builder.F;
        long fixed = builder.I == null ? 0L : builder.I;
        J = builder.J != null ? builder.J : () -> fixed;
    }
}
