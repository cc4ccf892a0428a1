package s0;

/** Stand-in for Media3's MediaItem.LocalConfiguration: a uri, b mimeType. */
public final class F_2 {
    public final android.net.Uri a;
    public final String b;

    /**
     * Drops every argument but uri and mimeType, which Media3 keeps.
     */
    public F_2(android.net.Uri uri, String mimeType, app.media.DrmConfiguration drm, Object adsConfiguration,
            java.util.List streamKeys, String customCacheKey, java.util.List subtitles, long imageDurationMs) {
        a = uri;
        b = mimeType;
    }
}
