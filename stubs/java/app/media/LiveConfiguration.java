package app.media;

/** Stand-in for Media3's MediaItem.LiveConfiguration (inlined MediaItem.Builder code names it so); the app reads nothing from it. */
public final class LiveConfiguration {
    public LiveConfiguration(LiveConfigurationBuilder builder) {
    }
}
