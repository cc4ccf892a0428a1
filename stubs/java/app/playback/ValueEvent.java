// Stand-in for Media3 ExoPlayerImpl onVideoSizeChanged listener-event lambda; declaration only: reached only from code that no job reaches.
package app.playback;

public final class ValueEvent {
    public ValueEvent(s0.Q0_2 value) {}
}
