// Stand-in for Media3 DefaultAudioSink: runs 16-bit PCM through the builder's audio processors (the
// processor chain in w_2.m) and writes what comes out to an AudioTrack. h (the capabilities receiver) is
// declaration only: reached only from code that no job reaches.
package B0;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import java.nio.ByteBuffer;

public class J_2 implements T_2 {
    public g_2 h;
    public final t0.l_2[] processors;
    public AudioTrack track;
    public int sampleRate, channelCount;

    public J_2(O_2 builder) {
        processors = builder.c == null ? new t0.l_2[0] : (t0.l_2[]) builder.c.m;
    }

    @Override public void configure(int sampleRate, int channelCount) {
        app.audio.AudioStreamFormat format = new app.audio.AudioStreamFormat(sampleRate, channelCount, 2);
        for (t0.l_2 processor : processors) {
            app.audio.AudioStreamFormat output = processor.setInputFormat(format);
            if (processor.isActive()) format = output;
            processor.flush();
        }
        // The track is built from the input rate and channel count, not from the processors'
        // output format as in Media3's DefaultAudioSink.
        if (track != null && sampleRate == this.sampleRate && channelCount == this.channelCount) return;
        if (track != null) track.release();
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        int mask = channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        track = new AudioTrack.Builder()
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
                .setAudioFormat(new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .setSampleRate(sampleRate).setChannelMask(mask).build())
                .setBufferSizeInBytes(Math.max(AudioTrack.getMinBufferSize(sampleRate, mask, AudioFormat.ENCODING_PCM_16BIT), sampleRate * channelCount))
                .build();
        track.play();
    }

    @Override public void handleBuffer(ByteBuffer pcm) {
        ByteBuffer buffer = pcm;
        for (t0.l_2 processor : processors) {
            if (!processor.isActive()) continue;
            processor.queueInput(buffer);
            buffer = processor.getOutput();
        }
        // Writes without blocking and drops what the track cannot take, where DefaultAudioSink
        // keeps the unwritten rest and reports the buffer as not fully handled.
        if (track != null) track.write(buffer, buffer.remaining(), AudioTrack.WRITE_NON_BLOCKING);
    }

    @Override public void flush() {
        for (t0.l_2 processor : processors) processor.flush();
        if (track != null) track.flush();
    }

    @Override public void reset() {
        for (t0.l_2 processor : processors) processor.resetProcessor();
        if (track != null) track.release();
        track = null;
    }
}
