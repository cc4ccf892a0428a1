package app.media;

/** Stand-in for Media3's MediaItem.ClippingProperties (inlined MediaItem.Builder code names it so); the app reads nothing from it. */
public final class ClippingProperties {
    public ClippingProperties(ClippingConfigurationBuilder builder) {
    }
}
