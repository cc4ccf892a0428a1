package app.media;

/** Stand-in for Media3's MediaItem.LiveConfiguration.Builder (inlined MediaItem.Builder code names it so); the app sets nothing on it. */
public final class LiveConfigurationBuilder {
}
