package castmedia;

// Stand-in for com.google.android.gms.cast.framework.media.CastMediaOptions, declaration only.
public final class CastMediaOptions {}
