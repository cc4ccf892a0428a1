package s0;

/** Stand-in for Media3's Player.PositionInfo: the item index, item and position of one side of a discontinuity. */
public final class a0_2 {
    public final int mediaItemIndex;
    public final K_2 mediaItem;
    public final long positionMs;

    public a0_2(int mediaItemIndex, K_2 mediaItem, long positionMs) {
        this.mediaItemIndex = mediaItemIndex;
        this.mediaItem = mediaItem;
        this.positionMs = positionMs;
    }
}
