package app.audio;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for Media3's BaseAudioProcessor, with the hook names the app uses: processInput = queueInput,
 * configure = onConfigure (NOT_SET = inactive), reset = onReset; replaceOutputBuffer as in Media3. The
 * AudioProcessor side (t0.l_2) wraps them: setInputFormat, getOutput, flush, resetProcessor.
 */
public abstract class AudioProcessorBase implements t0.l_2 {
    public static final ByteBuffer EMPTY = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder());
    public AudioStreamFormat outputFormat = AudioStreamFormat.NOT_SET;
    public ByteBuffer buffer = EMPTY, outputBuffer = EMPTY;

    public abstract void processInput(ByteBuffer inputBuffer);

    public AudioStreamFormat configure(AudioStreamFormat inputAudioFormat) {
        return AudioStreamFormat.NOT_SET;
    }

    public void reset() {
    }

    public final ByteBuffer replaceOutputBuffer(int size) {
        if (buffer.capacity() < size) buffer = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
        else buffer.clear();
        outputBuffer = buffer;
        return buffer;
    }

    @Override public final AudioStreamFormat setInputFormat(AudioStreamFormat format) {
        outputFormat = configure(format);
        return outputFormat;
    }

    @Override public final boolean isActive() {
        return outputFormat != AudioStreamFormat.NOT_SET;
    }

    @Override public final void queueInput(ByteBuffer input) {
        processInput(input);
    }

    @Override public final ByteBuffer getOutput() {
        ByteBuffer output = outputBuffer;
        outputBuffer = EMPTY;
        return output;
    }

    /**
     * Flush here only drops the pending output, while BaseAudioProcessor's flush also applies the
     * configured formats, clears the end-of-stream flag and calls onFlush.
     */
    @Override public final void flush() {
        outputBuffer = EMPTY;
    }

    @Override public final void resetProcessor() {
        flush();
        buffer = EMPTY;
        outputFormat = AudioStreamFormat.NOT_SET;
        reset();
    }
}
