package app.audio;

/** Stand-in for Media3's AudioProcessor.AudioFormat (sampleRate, channelCount, encoding; 2 = 16-bit PCM). */
public final class AudioStreamFormat {
    public static final AudioStreamFormat NOT_SET = new AudioStreamFormat(-1, -1, -1);
    /**
     * Media3's AudioFormat also holds bytesPerFrame, which is absent here.
     */
    public final int sampleRate, channelCount, encoding;

    public AudioStreamFormat(int sampleRate, int channelCount, int encoding) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.encoding = encoding;
    }
}
