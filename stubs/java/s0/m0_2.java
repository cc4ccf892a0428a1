package s0;

/** Stand-in for SimpleBasePlayer.MediaItemData.Builder: c mediaItem, j isSeekable, m durationUs. */
public final class m0_2 {
    public final Object a;
    public K_2 c;
    public boolean j;
    public long m = w0_2.TIME_UNSET;

    public m0_2(Object uid) {
        a = uid;
    }
}
