package s0;

/** Stand-in for SimpleBasePlayer.MediaItemData.Builder: c mediaItem, j isSeekable, m durationUs. */
public final class m0_2 {
    public final Object a;
    public K_2 c;
    public boolean j;
    public long m = -9223372036854775807L;

    public m0_2(Object uid) {
        a = uid;
    }
}
