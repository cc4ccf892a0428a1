package s0;

/** Stand-in for SimpleBasePlayer.MediaItemData: a uid, c mediaItem, m durationUs. */
public final class n0_2 {
    public final Object a;
    public final K_2 c;
    public final long m;

    public n0_2(m0_2 builder) {
        a = builder.a;
        c = builder.c;
        m = builder.m;
    }
}
