package audio;

import android.media.AudioTrack;

import app.credentials.CredentialManagerHolder;

/**
 * Tracks playback of an {@link AudioTrack}, with an update interval that depends on its state.
 */
public final class PlaybackTimer {

    public final AudioTrackPosition position;
    public final int sampleRate;
    public final CredentialManagerHolder listener;

    /**
     * setState() accepts only the values 0 to 4.
     */
    public int state;
    /**
     * Microseconds: setState(0) stores System.nanoTime() / 1000.
     */
    public long lastUpdateUs;
    public long frameIntervalUs;
    public long startFrames;
    public long lastFrame;
    public long lastEventTime;

    /**
     * Creates a new timer.
     *
     * @param audioTrack The audio track that provides the playback position.
     * @param listener A callback to invoke.
     */
    public PlaybackTimer(AudioTrack audioTrack, CredentialManagerHolder listener) {
        this.position = new AudioTrackPosition(audioTrack);
        this.sampleRate = audioTrack.getSampleRate();
        this.listener = listener;

        // Starting in state 0 gives every tracking field its reset value.
        setState(0);
    }

    public final void setState(int state) {
        this.state = state;
        switch (state) {
            case 0:
                startFrames = 0;
                lastFrame = -1;
                // Equals -Long.MAX_VALUE.
                lastEventTime = -9223372036854775807L;
                lastUpdateUs = System.nanoTime() / 1000;
                // Intervals are in microseconds: 10000 is 10 ms, 500000 is 0.5 s and 10000000 is
                // 10 s.
                frameIntervalUs = 10000;
                break;
            // Changes only the interval and keeps the counters.
            case 1:
                frameIntervalUs = 10000;
                break;
            case 2:
            case 3:
                frameIntervalUs = 10000000;
                break;
            case 4:
                frameIntervalUs = 500000;
                break;
            default:
                // Any other state is rejected.
                throw new IllegalStateException();
        }
    }
}
