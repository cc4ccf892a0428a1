package app.media;

/** Stand-in for Media3's MediaItem.DrmConfiguration (inlined MediaItem.Builder code names it so); never built (no DRM scheme). */
public final class DrmConfiguration {
    public DrmConfiguration(DrmConfigurationBuilder builder) {
    }
}
