// Stand-in for Media3 DefaultAudioSink AudioTrack release listener; declaration only: reached only from code that no job reaches.
package app.dispatch;

public interface ReleaseListener {
}
