// Stand-in for Media3 ExoPlayer (ExoPlayerImpl; its Builder's build() folded into the constructor), a
// device stand-in: it opens the current item through the DataSource it is given, on a loader thread that
// reads the bytes ahead of playback (at most 10 s), parses WAV and keeps its 16-bit PCM; a 20 ms tick on
// the player's looper moves the position with SystemClock.uptimeMillis and hands the PCM that playback
// has reached to the renderers factory's audio sink (its processors, then an AudioTrack). State,
// position, errors and item transitions reach listeners through SimpleBasePlayer's state comparison.
// t, G, H, j0 and n (L: its ListenerSet) are declaration only: reached only from code that no job reaches.
package z0;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.util.SparseBooleanArray;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class w_2 extends s0.w0_2 {
    public app.playback.SessionController t;
    public Object G, H;
    public s0.Q0_2 j0;
    public L n;
    public static class L { public void g(int event, Object action) {} public void a(Object listener) {} }

    /**
     * A fixed set of commands is offered whatever the playlist or state, whereas ExoPlayer's
     * available commands change with them.
     */
    static final s0.X_2 COMMANDS = commands(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 14, 15, 16, 17, 18, 20, 31, 32);
    public final B0.T_2 sink;
    public final x0.i source;
    public final Handler handler;
    public final ExecutorService loader = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "ExoPlayer:Loader");
        thread.setDaemon(true);
        return thread;
    });
    public final ArrayList<s0.m0_2> entries = new ArrayList<>();
    public final ArrayList<Integer> order = new ArrayList<>();
    public int index, playbackState = 1, repeatMode;
    public boolean playWhenReady, shuffle;
    public s0.U_2 error;
    public long positionMs, anchorTime, anchorFrames;
    public Load load;
    final Runnable tick = this::tick;

    public w_2(Context context, i renderersFactory, x0.i dataSource) {
        super(v0.H_2.r());
        sink = renderersFactory.a(context);
        source = dataSource;
        handler = new Handler(looper);
    }

    static s0.X_2 commands(int... ids) {
        SparseBooleanArray flags = new SparseBooleanArray();
        for (int id : ids) flags.put(id, true);
        return new s0.X_2(new s0.n_2(flags));
    }

    /** One item's load: WAV format and the PCM read ahead of playback, shared with the loader thread. */
    public final class Load implements Runnable {
        public final Uri uri;
        public final long startMs;
        public final ArrayDeque<byte[]> chunks = new ArrayDeque<>();
        public int rate, channels, head;
        public long dataBytes = -1, buffered, consumed;
        public boolean formatKnown, configured, ended;
        public volatile boolean cancelled;
        public s0.U_2 failure;

        Load(Uri uri, long startMs) {
            this.uri = uri;
            this.startMs = startMs;
        }

        void read(byte[] target, int length) throws IOException {
            for (int done = 0; done < length; ) {
                int n = source.r(target, done, length - done);
                if (n < 0) throw new IOException("Unexpected end of stream");
                done += n;
            }
        }

        @Override public void run() {
            if (cancelled) return;
            try {
                source.f(new x0.n_2(uri, 0, -1));
                try {
                    byte[] head = new byte[12];
                    read(head, 12);
                    ByteBuffer riff = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
                    // Only RIFF WAV streams are accepted here; ExoPlayer picks an extractor for
                    // many container formats, so anything else fails this stub with a player
                    // error.
                    if (riff.getInt(0) != 0x46464952 || riff.getInt(8) != 0x45564157) throw new s0.U_2("Not a WAV stream", null, 3001);
                    long offset = 12;
                    int bits = 0;
                    while (true) {
                        read(head, 8);
                        long size = riff.getInt(4) & 0xFFFFFFFFL;
                        offset += 8;
                        if (riff.getInt(0) == 0x61746164) {
                            dataBytes = size == 0xFFFFFFFFL ? -1 : size;
                            break;
                        }
                        byte[] chunk = new byte[(int) (size + (size & 1))];
                        read(chunk, chunk.length);
                        offset += chunk.length;
                        if (riff.getInt(0) == 0x20746d66) {
                            ByteBuffer fmt = ByteBuffer.wrap(chunk).order(ByteOrder.LITTLE_ENDIAN);
                            int tag = fmt.getShort(0) & 0xFFFF;
                            channels = fmt.getShort(2);
                            rate = fmt.getInt(4);
                            bits = fmt.getShort(14);
                            if (tag != 1 && tag != 0xFFFE) throw new s0.U_2("Unsupported WAV format " + tag, null, 3001);
                        }
                    }
                    // Only 16-bit PCM is played; other sample sizes fail here, though ExoPlayer's
                    // WAV support also covers them.
                    if (bits != 16 || channels < 1 || rate <= 0) throw new s0.U_2("Only 16-bit PCM WAV is played", null, 3001);
                    int frameBytes = 2 * channels;
                    long skip = Math.min(startMs * rate / 1000 * frameBytes, dataBytes < 0 ? Long.MAX_VALUE : dataBytes);
                    if (skip > 0) {
                        source.close();
                        // A start at the end of the data reads nothing: the item ends at once.
                        if (dataBytes < 0 || skip < dataBytes) source.f(new x0.n_2(uri, offset + skip, -1));
                    }
                    long left = dataBytes < 0 ? Long.MAX_VALUE : dataBytes - skip;
                    synchronized (this) {
                        formatKnown = true;
                    }
                    byte[] buffer = new byte[16384];
                    while (left > 0 && !cancelled) {
                        synchronized (this) {
                            while (buffered > 10L * rate * frameBytes && !cancelled) wait();
                        }
                        int n = source.r(buffer, 0, (int) Math.min(buffer.length, left));
                        if (n < 0) break;
                        left -= n;
                        synchronized (this) {
                            chunks.add(java.util.Arrays.copyOf(buffer, n));
                            buffered += n;
                        }
                    }
                } finally {
                    source.close();
                }
                synchronized (this) {
                    ended = true;
                }
            } catch (s0.U_2 e) {
                synchronized (this) {
                    failure = e;
                }
            } catch (IOException e) {
                synchronized (this) {
                    failure = new s0.U_2("Source error: " + e.getMessage(), e, 2001);
                }
            } catch (InterruptedException ignored) {
            }
        }

        /** Takes up to frames whole frames of PCM (main thread, under the lock). */
        ByteBuffer take(long frames) {
            int frameBytes = 2 * channels;
            int bytes = (int) Math.max(0, Math.min(frames * frameBytes, buffered - buffered % frameBytes));
            ByteBuffer out = ByteBuffer.allocateDirect(bytes).order(ByteOrder.LITTLE_ENDIAN);
            while (out.hasRemaining()) {
                byte[] first = chunks.peek();
                int n = Math.min(first.length - head, out.remaining());
                out.put(first, head, n);
                head += n;
                if (head == first.length) {
                    chunks.poll();
                    head = 0;
                }
            }
            buffered -= bytes;
            consumed += bytes / frameBytes;
            notifyAll();
            out.flip();
            return out;
        }
    }

    void tick() {
        Load l = load;
        if (l == null) return;
        long now = SystemClock.uptimeMillis();
        boolean finished = false;
        synchronized (l) {
            if (l.failure != null) {
                s0.U_2 failure = l.failure;
                stopLoad();
                error = failure;
                playbackState = 1;
                T1();
                return;
            }
            if (l.formatKnown) {
                if (!l.configured) {
                    l.configured = true;
                    sink.configure(l.rate, l.channels);
                    // Duration comes only from the data chunk size at 2 bytes per channel per
                    // frame, so 1,764,000 bytes at 44.1 kHz stereo give 10,000,000 us; an unknown
                    // size leaves it unset.
                    if (l.dataBytes >= 0) entries.get(index).m = l.dataBytes / (2L * l.channels) * 1000000L / l.rate;
                }
                if (playbackState == 3 && playWhenReady) {
                    // The PCM due is driven by the uptime clock since the last anchor, not by the
                    // audio sink's playback position as in ExoPlayer; at 44.1 kHz, 20 ms after the
                    // anchor makes 882 frames due beyond anchorFrames, less what was already
                    // consumed.
                    long due = anchorFrames + (now - anchorTime) * l.rate / 1000 - l.consumed;
                    ByteBuffer pcm = l.take(due);
                    if (pcm.hasRemaining()) sink.handleBuffer(pcm);
                    if (pcm.limit() / (2 * l.channels) < due) {
                        if (l.ended) finished = true;
                        else playbackState = 2;
                    }
                } else if (playbackState == 2 && (l.ended || l.buffered >= 2500L * l.rate / 1000 * 2 * l.channels)) {
                    playbackState = 3;
                    anchor();
                }
            }
        }
        if (finished) finishItem();
        T1();
        schedule();
    }

    void anchor() {
        Load l = load;
        anchorTime = SystemClock.uptimeMillis();
        if (l != null) anchorFrames = l.consumed;
    }

    void schedule() {
        handler.removeCallbacks(tick);
        if (load != null && !released && (playbackState == 2 || playbackState == 3 && playWhenReady)) handler.postDelayed(tick, 20);
    }

    long position() {
        Load l = load;
        if (l == null) return positionMs;
        synchronized (l) {
            if (!l.formatKnown) return l.startMs;
            long ms = l.startMs + (playbackState == 3 && playWhenReady
                    ? anchorFrames * 1000 / l.rate + SystemClock.uptimeMillis() - anchorTime : l.consumed * 1000 / l.rate);
            long durationUs = entries.get(index).m;
            return durationUs == TIME_UNSET ? ms : Math.min(ms, durationUs / 1000);
        }
    }

    void startLoad(long startMs) {
        stopLoad();
        positionMs = startMs;
        sink.flush();
        s0.F_2 local = entries.get(index).c.b;
        load = new Load(local == null ? Uri.EMPTY : local.a, startMs);
        loader.execute(load);
        playbackState = 2;
        schedule();
    }

    void stopLoad() {
        Load l = load;
        if (l == null) return;
        positionMs = position();
        load = null;
        l.cancelled = true;
        synchronized (l) {
            l.notifyAll();
        }
        handler.removeCallbacks(tick);
    }

    void finishItem() {
        int next = repeatMode == 1 ? index : step(1, repeatMode == 2);
        if (next == -1) {
            stopLoad();
            playbackState = 4;
            return;
        }
        if (next == index) discontinuityReason = 0;
        index = next;
        startLoad(0);
    }

    void reorder() {
        order.clear();
        for (int i = 0; i < entries.size(); i++) if (i != index) order.add(i);
        Collections.shuffle(order);
        if (!entries.isEmpty()) order.add(0, index);
    }

    int step(int direction, boolean wrap) {
        int count = entries.size();
        if (count == 0) return -1;
        int at = (shuffle ? order.indexOf(index) : index) + direction;
        if (at < 0 || at >= count) {
            if (!wrap) return -1;
            at = (at + count) % count;
        }
        return shuffle ? order.get(at) : at;
    }

    @Override public int getNextMediaItemIndex() {
        return step(1, repeatMode == 2);
    }

    @Override public int getPreviousMediaItemIndex() {
        return step(-1, repeatMode == 2);
    }

    @Override public s0.v0_2 r1() {
        s0.u0_2 builder = new s0.u0_2();
        builder.a = COMMANDS;
        ArrayList<s0.n0_2> playlist = new ArrayList<>();
        for (s0.m0_2 entry : entries) playlist.add(new s0.n0_2(entry));
        builder.A = com.google.common.collect.ImmutableList.copyOf(playlist);
        builder.F = entries.isEmpty() ? -1 : index;
        builder.b = playWhenReady;
        builder.d = playbackState;
        builder.f = error;
        builder.g = repeatMode;
        builder.h = shuffle;
        builder.J = this::position;
        return new s0.v0_2(builder);
    }

    void insert(int at, List mediaItems) {
        for (int i = 0; i < mediaItems.size(); i++) {
            s0.m0_2 entry = new s0.m0_2(new Object());
            entry.c = (s0.K_2) mediaItems.get(i);
            entries.add(at + i, entry);
        }
    }

    @Override public x3.z_2 v1(int at, List mediaItems) {
        boolean wasEmpty = entries.isEmpty();
        insert(at, mediaItems);
        if (wasEmpty) {
            index = 0;
            if (playbackState != 1) startLoad(0);
        } else if (at <= index) {
            index += mediaItems.size();
        }
        reorder();
        return x3.x_2.m;
    }

    @Override public x3.z_2 C1(int fromIndex, int toIndex) {
        boolean current = index >= fromIndex && index < toIndex;
        entries.subList(fromIndex, toIndex).clear();
        if (entries.isEmpty()) {
            stopLoad();
            index = 0;
            positionMs = 0;
            if (playbackState != 1) playbackState = 4;
        } else if (current) {
            // The item after the removed ones becomes current; with none left after them, playback ends.
            stopLoad();
            index = Math.min(fromIndex, entries.size() - 1);
            positionMs = 0;
            if (fromIndex >= entries.size() && playbackState != 1) playbackState = 4;
            else if (playbackState != 1) startLoad(0);
        } else if (index >= toIndex) {
            index -= toIndex - fromIndex;
        }
        reorder();
        return x3.x_2.m;
    }

    @Override public x3.z_2 M1(int mode) {
        repeatMode = mode;
        return x3.x_2.m;
    }

    @Override public x3.z_2 N1(boolean enabled) {
        shuffle = enabled;
        reorder();
        return x3.x_2.m;
    }

    @Override public x3.z_2 I1(List mediaItems, int startIndex, long startPositionMs) {
        stopLoad();
        entries.clear();
        insert(0, mediaItems);
        index = startIndex == -1 || entries.isEmpty() ? 0 : Math.min(startIndex, entries.size() - 1);
        positionMs = startPositionMs == TIME_UNSET ? 0 : startPositionMs;
        reorder();
        if (playbackState != 1) {
            if (entries.isEmpty()) playbackState = 4;
            else startLoad(positionMs);
        }
        return x3.x_2.m;
    }

    @Override public x3.z_2 A1() {
        if (playbackState == 1) {
            error = null;
            if (entries.isEmpty()) playbackState = 4;
            else startLoad(positionMs);
        }
        return x3.x_2.m;
    }

    @Override public x3.z_2 E1(int mediaItemIndex, long seekPositionMs, int seekCommand) {
        // seekCommand is ignored, and every seek outside idle reopens the stream at the new
        // position instead of reusing buffered data.
        index = mediaItemIndex;
        long start = seekPositionMs == TIME_UNSET ? 0 : seekPositionMs;
        if (playbackState != 1) startLoad(start);
        else positionMs = start;
        return x3.x_2.m;
    }

    @Override public x3.z_2 J1(boolean play) {
        // Ticking first hands over the PCM due under the old play state before the clock is
        // re-anchored.
        tick();
        playWhenReady = play;
        anchor();
        schedule();
        return x3.x_2.m;
    }

    @Override public x3.z_2 B1() {
        stopLoad();
        loader.shutdown();
        sink.reset();
        return x3.x_2.m;
    }

    @Override public x3.z_2 S1() {
        stopLoad();
        playbackState = 1;
        error = null;
        sink.flush();
        return x3.x_2.m;
    }
}
