package E1;

/**
 * Stand-in for Media3's DeviceInfo.Builder(playbackType); c() = build(). The built DeviceInfo is the
 * builder itself: a = playbackType (0 local, 1 remote), as the app reads getDeviceInfo().a.
 */
public final class n_2 {
    public final int a;

    public n_2(int playbackType) {
        a = playbackType;
    }

    public n_2 c() {
        return this;
    }
}
