package s0;

/** Stand-in for Media3's MediaItem: a mediaId, b localConfiguration, d mediaMetadata. */
public final class K_2 {
    public final String a;
    public final F_2 b;
    public final N_2 d;

    public K_2(String mediaId, app.media.ClippingProperties clipping, F_2 localConfiguration,
            app.media.LiveConfiguration live, N_2 mediaMetadata, app.media.RequestMetadata requestMetadata) {
        a = mediaId;
        b = localConfiguration;
        d = mediaMetadata;
    }
}
