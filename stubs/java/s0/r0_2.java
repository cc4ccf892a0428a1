package s0;

/** Stand-in for SimpleBasePlayer.PlaylistTimeline over the MediaItemData list. */
public final class r0_2 {
    public final java.util.List<n0_2> playlist;

    public r0_2(java.util.List playlist) {
        this.playlist = playlist;
    }
}
