/*
 * Taps the audio path for a spectrum display without altering it. 16-bit PCM frames are downmixed
 * to mono, decimated to about 12 kHz and collected into 512-sample windows. When a window fills,
 * at most once every 80 ms, a Hann-windowed FFT becomes 32 log-spaced band levels from 0 to 1.
 * These go to ThemeUtils.localLevels with a timestamp, and reset publishes silence.
 */
package app.offline;

import app.audio.AudioProcessorBase;
import app.audio.AudioStreamFormat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class VisualizerProcessor extends AudioProcessorBase {

    /** Downmixed mono samples for the next FFT pass. */
    public final float[] window = new float[512];
    /**
     * Next free slot in window; it wraps to 0 after each full window, whether or not that window
     * was analysed.
     */
    public int writeIndex = 0;

    /** Decimation: take every Nth frame so the spectrum covers up to ~6 kHz cheaply. */
    public int decimation = 1;
    public int channelCount = 2;
    /** Sample rate after decimation. */
    public int sampleRate = 12000;

    @Override
    public final void processInput(ByteBuffer inputBuffer) {
        if (!inputBuffer.hasRemaining()) {
            return;
        }
        // A duplicate is read so the input's own position stays put for the copy to the output
        // below.
        ByteBuffer samples = inputBuffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        int frameBytes = channelCount * 2;
        while (samples.remaining() >= frameBytes) {
            int at = samples.position();
            // Samples are scaled into [-1, 1); with two or more channels the first two are
            // averaged and any others skipped.
            float mono = samples.getShort(at) / 32768f;
            if (channelCount > 1) {
                mono = (mono + samples.getShort(at + 2) / 32768f) * 0.5f;
            }
            samples.position(at + frameBytes);
            // Keeps frames 0, d, 2d and so on for decimation d; e.g. at 48 kHz d is 4, so one
            // frame in four enters the window.
            if (sampleCounter++ % decimation != 0) {
                continue;
            }
            window[writeIndex++] = mono;
            if (writeIndex == window.length) {
                long now = System.nanoTime();
                // A window that fills within 80 ms of the last analysis is discarded, capping
                // updates at about 12 per second.
                if (now - lastUpdateNanos >= 80_000_000L) {
                    computeAndPublish();
                    lastUpdateNanos = now;
                }
                writeIndex = 0;
            }
        }
        // All remaining input bytes are copied, including a trailing partial frame the analysis
        // skipped.
        ByteBuffer out = replaceOutputBuffer(inputBuffer.remaining());
        out.put(inputBuffer);
        out.flip();   // pass-through: the audio is only observed
    }

    public int sampleCounter = 0;
    public long lastUpdateNanos = 0;

    @Override
    public final AudioStreamFormat configure(AudioStreamFormat inputAudioFormat) {
        if (inputAudioFormat.encoding != 2) {   // 16-bit PCM only
            return AudioStreamFormat.NOT_SET;   // not our format: inactive, audio untouched
        }
        channelCount = inputAudioFormat.channelCount;
        sampleRate = inputAudioFormat.sampleRate;
        // e.g. 44100 Hz gives decimation 3 and an effective 14700 Hz; 48000 and 96000 both end at
        // 12000; rates under 24000 keep decimation 1.
        decimation = Math.max(1, sampleRate / 12000);   // up to ~6 kHz
        sampleRate /= decimation;
        return inputAudioFormat;
    }

    @Override
    public final void reset() {
        writeIndex = 0;
        sampleCounter = 0;
        lastUpdateNanos = 0;
        // A new zeroed array is published, so the display drops to silence after a reset.
        ThemeUtils.localLevels = new float[32];
        ThemeUtils.localLevelsNanos = System.nanoTime();
    }

    private void computeAndPublish() {
        final int N = window.length;
        final int sr = sampleRate;
        // Hann window, then in-place iterative radix-2 FFT.
        double[] re = new double[N];
        double[] im = new double[N];
        for (int i = 0; i < N; i++) {
            re[i] = window[i] * (0.5 - 0.5 * Math.cos(2 * Math.PI * i / (N - 1)));
        }
        // j tracks the bit-reversed value of i, and swapping only when i < j exchanges each pair
        // once. Only re needs swapping because im is still all zeros.
        for (int i = 1, j = 0; i < N; i++) {
            int bit = N >> 1;
            for (; (j & bit) != 0; bit >>= 1) {
                j ^= bit;
            }
            j ^= bit;
            if (i < j) {
                double t = re[i];
                re[i] = re[j];
                re[j] = t;
            }
        }
        // Butterfly stages for block sizes 2 to N; the twiddle c is advanced by multiplying with w
        // = exp(-2πi/len) rather than calling cos and sin each step.
        for (int len = 2; len <= N; len <<= 1) {
            double ang = -2 * Math.PI / len;
            double wRe = Math.cos(ang), wIm = Math.sin(ang);
            for (int i = 0; i < N; i += len) {
                double cRe = 1, cIm = 0;
                for (int k = 0; k < len / 2; k++) {
                    double uRe = re[i + k], uIm = im[i + k];
                    double vRe = re[i + k + len / 2] * cRe - im[i + k + len / 2] * cIm;
                    double vIm = re[i + k + len / 2] * cIm + im[i + k + len / 2] * cRe;
                    re[i + k + len / 2] = uRe - vRe; im[i + k + len / 2] = uIm - vIm;
                    re[i + k] = uRe + vRe; im[i + k] = uIm + vIm;
                    double nc = cRe * wRe - cIm * wIm;
                    cIm = cRe * wIm + cIm * wRe;
                    cRe = nc;
                }
            }
        }
        // Log-spaced bands 40 Hz … min(Nyquist, 6 kHz)
        float[] levels = new float[32];
        double fLo = 40, fHi = Math.min(sr / 2.0, 6000);
        double ratio = fHi / fLo;
        for (int b = 0; b < 32; b++) {
            // Band edges grow geometrically from fLo; at sr 12000 a bin is 23.4375 Hz wide, and
            // band 0 (40 to about 46.8 Hz) reads bin 1 only. Each band spans at least one bin, so
            // neighbouring low bands can read the same bin.
            double f1 = fLo * Math.pow(ratio, b / 32.0), f2 = fLo * Math.pow(ratio, (b + 1) / 32.0);
            int i1 = Math.max(1, (int) (f1 * N / sr));
            int i2 = Math.min(N / 2, Math.max(i1 + 1, (int) (f2 * N / sr)));
            double mag = 0;
            for (int i = i1; i < i2; i++) {
                mag = Math.max(mag, Math.hypot(re[i], im[i]));
            }
            // The band's peak magnitude is scaled by N/4, about what a full-scale sine gives after
            // the Hann window. It is square-rooted to lift quiet bands and then clamped; e.g. a
            // peak of 32 gives sqrt(0.25) = 0.5.
            levels[b] = (float) Math.min(1.0, Math.sqrt(mag / (N / 4.0)));
        }
        // A new array is assigned rather than the old one filled in, so a reader holding the
        // previous reference keeps a complete set.
        ThemeUtils.localLevels = levels;
        ThemeUtils.localLevelsNanos = System.nanoTime();
    }
}
