package t0;

import java.nio.ByteBuffer;

/** Stand-in for Media3's AudioProcessor (configure, isActive, queueInput, getOutput, flush, reset). */
public interface l_2 {
    app.audio.AudioStreamFormat setInputFormat(app.audio.AudioStreamFormat format);

    boolean isActive();

    void queueInput(ByteBuffer input);

    ByteBuffer getOutput();

    void flush();

    void resetProcessor();
}
