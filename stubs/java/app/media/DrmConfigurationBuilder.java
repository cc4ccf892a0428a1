package app.media;

/** Stand-in for Media3's MediaItem.DrmConfiguration.Builder (inlined MediaItem.Builder code names it so); the app leaves it empty. */
public final class DrmConfigurationBuilder {
    public android.net.Uri licenseUri;
    public java.util.UUID scheme;
}
