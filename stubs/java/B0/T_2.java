package B0;

import java.nio.ByteBuffer;

/** Stand-in for Media3's AudioSink: configure for a PCM format, handle a buffer of it, flush, reset. */
public interface T_2 {
    void configure(int sampleRate, int channelCount);

    void handleBuffer(ByteBuffer pcm);

    void flush();

    void reset();
}
