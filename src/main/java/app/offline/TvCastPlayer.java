/*
 * Player that keeps its play queue, index, position and flags on the main looper and mirrors them
 * to a TV session. Each mutating override takes a position snapshot, changes the queue or flags,
 * then calls sendStateToTv, which builds a JSON update and queues an AudioTask on a single-thread
 * executor tagged with a fresh sessionGeneration. Status JSON coming back goes through
 * applyStatus, which updates position, duration, playback state and audio levels, or hands
 * failures to handleError. r1 turns the same fields into the state snapshot the base class reads,
 * and every change re-evaluates the wake lock.
 */
package app.offline;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.SparseBooleanArray;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.common.collect.ImmutableList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dispatch.TaskRunnable;
import audio.AudioTask;

public final class TvCastPlayer extends s0.w0_2 {
    public final DlnaTvClient client;
    public final TvStreamServer server;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread runs network work one task at a time in submission order, so a stop queued
     * by stopSession runs after earlier updates.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final CompletableFuture<Class<?>> readyFuture = new CompletableFuture<>();
    public final PowerManager.WakeLock wakeLock;
    public CompletableFuture<?> connectFuture;
    public final ArrayList<LockHolder> queue = new ArrayList<>();
    public volatile JSONObject tvSession;
    public volatile boolean active;
    public boolean playing;
    public boolean shuffling;
    public volatile boolean released;
    public volatile boolean connected;
    /**
     * Raised by each state send, stop, release and error; sendStateToTv hands the new value to its
     * AudioTask.
     */
    public volatile int sessionGeneration;
    public int currentIndex;
    // Player states: 1 idle, 2 buffering, 3 ready, 4 ended
    public int playbackState = 1;
    public int repeatMode = 0;
    public int errorCount;

    /**
     * Bumped whenever queue contents change, the index jumps, or playback restarts from the end;
     * sent as queue_revision.
     */
    public int queueRevision;
    public long positionMs;
    /**
     * TIME_UNSET is used throughout as "unknown duration"; currentPositionMs and r1
     * test for it before using the value.
     */
    public long durationMs = TIME_UNSET;
    /**
     * Elapsed-realtime moment at which positionMs was last exact; currentPositionMs adds time
     * elapsed since then.
     */
    public long positionUpdateTime = SystemClock.elapsedRealtime();
    public volatile String mediaType = "";
    public boolean errorReported;
    public boolean streamFailed;
    public long streamStartTime;
    public long eventTime;
    public s0.U_2 pendingError;

    public TvCastPlayer(Context context, DlnaTvClient client) throws IOException {
        super(Looper.getMainLooper());
        this.client = client;
        server = new TvStreamServer(client);
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "RentaVia:NetworkAudio");
        // Not reference-counted, so one release frees the lock however often acquire was called.
        wakeLock.setReferenceCounted(false);
        mainHandler.postDelayed(new TaskRunnable(1, this), 500L);
    }

    @Override
    public final x3.z_2 v1(int index, List mediaItems) {
        updatePositionSnapshot();
        boolean wasEmpty = queue.isEmpty();
        // Items inserted at or before the current index push it forward: queue of 3 with current
        // 1, inserting 2 items at index 0 makes current 3, the same item.
        for (int i = 0; i < mediaItems.size(); i++) queue.add(index + i, new LockHolder((s0.K_2) mediaItems.get(i)));
        if (!wasEmpty && index <= currentIndex) currentIndex += mediaItems.size();
        if (wasEmpty) currentIndex = 0;
        queueRevision++;
        sendStateToTv();
        refreshWakeLock();
        return x3.x_2.m;
    }

    @Override
    public final x3.z_2 C1(int fromIndex, int toIndex) {
        updatePositionSnapshot();
        // Needs a non-empty queue; get throws on an empty one.
        LockHolder current = queue.get(currentIndex);
        queue.subList(fromIndex, toIndex).clear();
        // If the current item survives the removal its new index is kept; otherwise the index is
        // clamped and position and duration reset. Five items, current 2, removing 1 to 4 leaves
        // two items and current min(1, 1) = 1.
        int next = queue.indexOf(current);
        if (next >= 0) {
            currentIndex = next;
        } else {
            currentIndex = Math.min(fromIndex, Math.max(0, queue.size() - 1));
            positionMs = 0L;
            durationMs = TIME_UNSET;
        }
        queueRevision++;
        sendStateToTv();
        refreshWakeLock();
        return x3.x_2.m;
    }

    @Override
    public final x3.z_2 z1(int fromIndex, int toIndex, int newIndex) {
        updatePositionSnapshot();
        LockHolder current = queue.isEmpty() ? null : queue.get(currentIndex);
        // The slice is copied before clearing, and newIndex is applied to the list after removal;
        // the current item is then found again by indexOf.
        ArrayList<LockHolder> moved = new ArrayList<>(queue.subList(fromIndex, toIndex));
        queue.subList(fromIndex, toIndex).clear();
        queue.addAll(newIndex, moved);
        currentIndex = current == null ? 0 : queue.indexOf(current);
        queueRevision++;
        sendStateToTv();
        refreshWakeLock();
        return x3.x_2.m;
    }

    @Override
    public final x3.z_2 M1(int value) {
        repeatMode = value;
        sendStateToTv();
        refreshWakeLock();
        return x3.x_2.m;
    }

    @Override
    public final x3.z_2 N1(boolean value) {
        shuffling = value;
        sendStateToTv();
        refreshWakeLock();
        return x3.x_2.m;
    }

    @Override
    public final x3.z_2 I1(List items, int index, long position) {
        queue.clear();
        for (s0.K_2 item : (List<s0.K_2>) items) queue.add(new LockHolder(item));
        // An index of -1 means start at 0, and an unset position means start at 0 ms.
        currentIndex = index == -1 ? 0 : index;
        positionMs = position == TIME_UNSET ? 0L : position;
        durationMs = TIME_UNSET;
        queueRevision++;
        sendStateToTv();
        refreshWakeLock();
        return x3.x_2.m;
    }

    @Override
    public final x3.z_2 A1() {
        // Sending stays disabled until active is true; sendStateToTv returns early while it is
        // false.
        active = true;
        sendStateToTv();
        refreshWakeLock();
        return x3.x_2.m;
    }

    @Override
    public final x3.x_2 E1(int index, long position, int seekCommand) {
        // A seek to index -1 or on an empty queue changes nothing but the wake lock check.
        if (index != -1 && !queue.isEmpty()) {
            currentIndex = index;
            positionMs = position == TIME_UNSET ? 0L : position;
            positionUpdateTime = SystemClock.elapsedRealtime();
            durationMs = TIME_UNSET;
            queueRevision++;
            sendStateToTv();
        }
        refreshWakeLock();
        return x3.x_2.m;
    }

    @Override
    public final x3.z_2 J1(boolean play) {
        updatePositionSnapshot();
        // Starting play from the ended state (4) restarts at 0 and bumps the revision so the new
        // start is sent.
        if (playbackState == 4 && play) {
            positionMs = 0L;
            queueRevision++;
        }
        playing = play;
        sendStateToTv();
        refreshWakeLock();
        return x3.x_2.m;
    }

    @Override
    public final x3.z_2 B1() {
        // released is set first so applyWakeLock and handleError treat the player as gone from
        // here on; the main-handler tasks are cancelled and the levels reset to 32 zeros before
        // the final stop.
        released = true;
        ++sessionGeneration;
        mainHandler.removeCallbacksAndMessages(null);
        server.close();
        if (wakeLock.isHeld()) wakeLock.release();
        ThemeUtils.tvLevels = new float[32];
        ThemeUtils.tvLevelsNanos = System.nanoTime();
        stopSession(true);
        // Shut down last: stopSession has just queued its ActionTask, and shutdown still runs
        // tasks already submitted.
        executor.shutdown();
        return x3.x_2.m;
    }

    @Override
    public final x3.z_2 S1() {
        // The idle state and the generation bump come before stopSession, so status arriving for
        // the old session is superseded.
        active = false;
        playing = false;
        playbackState = 1;
        ++sessionGeneration;
        stopSession(false);
        refreshWakeLock();
        return x3.x_2.m;
    }

    public final void applyStatus(JSONObject status) {
        // Status is ignored while a stream failure is being handled.
        if (streamFailed) return;
        if (status.optBoolean("closed") || !status.optString("error").isEmpty()) {
            handleError(new IOException("TV playback ended"));
            return;
        }
        // A streaming report clears the start timer; otherwise, if not ended and the stream was
        // requested over 20 s ago, it is a failure: requested at 100000, status at 121000 gives
        // 21000 > 20000.
        if (status.optBoolean("streaming")) {
            streamStartTime = 0L;
        } else if (!status.optBoolean("ended") && streamStartTime > 0L
                && SystemClock.elapsedRealtime() - streamStartTime > 20000L) {
            handleError(new IOException("TV did not open the stream"));
            return;
        }
        // An index outside the queue keeps the current one; positions and durations arrive in
        // seconds, so 12.5 becomes 12500 ms and a duration of 0 becomes TIME_UNSET.
        int index = status.optInt("index", currentIndex);
        if (index >= 0 && index < queue.size()) currentIndex = index;
        positionMs = Math.max(0L, (long) (status.optDouble("position", 0d) * 1000d));
        long duration = (long) (status.optDouble("duration", 0d) * 1000d);
        durationMs = duration > 0 ? duration : TIME_UNSET;
        positionUpdateTime = SystemClock.elapsedRealtime();
        playing = status.optBoolean("play", playing);
        // Ended maps to 4; playing but not yet streaming maps to 2 (buffering); anything else maps
        // to 3 (ready).
        playbackState = status.optBoolean("ended") ? 4 : (playing && !status.optBoolean("streaming")
                ? 2 : 3);
        pendingError = null;
        JSONArray data = status.optJSONArray("bands");
        if (data != null) {
            float[] frame = new float[data.length()];
            for (int i = 0; i < frame.length; i++) frame[i] = (float) data.optDouble(i);
            ThemeUtils.tvLevels = frame;
            ThemeUtils.tvLevelsNanos = System.nanoTime();
        }
        applyWakeLock();
    }

    public final void applyWakeLock() {
        // The lock is held only before release, while connected and not idle, or while playing and
        // buffering; acquire carries a 24-hour timeout (86400000 ms).
        boolean keepAwake = !released && ((connected && playbackState != 1)
                || (playing && playbackState == 2));
        if (keepAwake && !wakeLock.isHeld()) wakeLock.acquire(24L * 60L * 60L * 1000L);
        else if (!keepAwake && wakeLock.isHeld()) wakeLock.release();
        T1();
    }

    public final void stopSession(boolean leaving) {
        // Dropping the stream and closing client sockets cuts off data at once; the daemon thread
        // and the queued ActionTask, which is given that thread, run the rest of the stop off the
        // main thread.
        server.stream = null;
        for (Socket socket : server.clients) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        connected = false;
        streamStartTime = 0L;
        Thread stop = new Thread(new PlayerActionTask(this, 2), "Sol Music AI TV stop");
        stop.setDaemon(true);
        stop.start();
        executor.execute(new ActionTask(this, stop, leaving));
    }

    public final void sendStateToTv() {
        // The new generation is claimed before any early return, so even a send that stops or
        // skips replaces older pending work.
        int generation = ++sessionGeneration;
        pendingError = null;
        // An empty queue makes the player inactive and idle, and stops the TV side only if a
        // connection or session exists.
        if (queue.isEmpty()) {
            active = false;
            playing = false;
            playbackState = 1;
            if (connected || tvSession != null) stopSession(false);
            return;
        }
        if (!active) {
            playbackState = 1;
            return;
        }
        JSONObject update;
        try {
            JSONArray songs = new JSONArray();
            for (LockHolder holder : queue) {
                s0.N_2 metadata = holder.source.d;
                BaseBundle extras = metadata.I;
                // Durations go out in seconds, 215000 ms becoming 215.0; a missing extras bundle
                // or negative value sends 0.
                long duration = extras == null ? 0L : extras.getLong("duration_ms", 0L);
                songs.put(new JSONObject()
                        .put("id", holder.source.a)
                        .put("title", String.valueOf(metadata.a))
                        .put("artist", String.valueOf(metadata.b))
                        .put("duration", Math.max(0L, duration) / 1000d));
            }
            update = new JSONObject()
                    .put("queue", songs)
                    .put("index", currentIndex)
                    .put("position", Math.max(0L, positionMs) / 1000d)
                    .put("play", playing)
                    .put("repeat", repeatMode)
                    .put("shuffle", shuffling)
                    .put("queue_revision", queueRevision);
        } catch (JSONException e) {
            // JSONException is wrapped so callers do not have to handle a checked exception.
            throw new IllegalStateException(e);
        }
        // While unconnected the state is buffering and the stream timer starts only once, giving
        // applyStatus its 20-second limit.
        if (!connected) {
            playbackState = 2;
            if (streamStartTime == 0L) streamStartTime = SystemClock.elapsedRealtime();
        }
        executor.execute(new AudioTask(this, generation, update, 1));
    }

    public final JSONObject syncTv(String action, JSONObject settings) throws JSONException {
        // tvSession must be non-null with "key" and "id", or this throws; the reply must contain a
        // "state" object.
        JSONObject request = new JSONObject()
                .put("key", tvSession.getString("key"))
                .put("action", action);
        if (settings != null) request.put("settings", settings);
        return ApiClient.requestJson("/api/cast/tv/session/" + tvSession.getString("id"), request, 8_000)
                .getJSONObject("state");
    }

    public final long currentPositionMs() {
        long value = positionMs;
        // Time is added only while playing and ready; the result is clamped to 0 and the known
        // duration, so 10000 ms plus 3000 ms elapsed with duration 12000 gives 12000.
        if (playing && playbackState == 3) {
            value += SystemClock.elapsedRealtime() - positionUpdateTime;
        }
        long limit = durationMs > 0 ? durationMs : Long.MAX_VALUE;
        return Math.max(0L, Math.min(limit, value));
    }

    public final void stopCasting() {
        // Each step swallows its own failure so the SOAP Stop, the session close and the flag
        // resets all still run.
        try {
            DlnaTvClient.sendSoapCommand(client.avTransportUrl, client.serviceType, true, "Stop", new String[0]);
        } catch (Exception ignored) {
        }
        if (tvSession != null) {
            try {
                syncTv("close", null);
            } catch (Exception ignored) {
            }
            tvSession = null;
        }
        connected = false;
    }

    public final void refreshWakeLock() {
        applyWakeLock();
    }

    public final void handleError(Exception cause) {
        // A repeat failure, audio media, an inactive or released player ends playback: idle state
        // and an error code 2001 for the snapshot. Only the first failure of video media on an
        // active player takes the retry path below.
        if (errorReported || mediaType.equals("audio") || !active || released) {
            updatePositionSnapshot();
            ++sessionGeneration;
            connected = false;
            stopSession(false);
            playing = false;
            playbackState = 1;
            pendingError = new s0.U_2(
                    "TV playback is unavailable. Reconnect your TV.", cause, 2001);
            applyWakeLock();
            return;
        }
        updatePositionSnapshot();
        // The first failure sets streamFailed, so applyStatus ignores status until
        // PlayerActionTask(this, 0) runs.
        errorReported = true;
        streamFailed = true;
        connected = false;
        ++sessionGeneration;
        playbackState = 2;
        server.stream = null;
        for (Socket socket : server.clients) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        applyWakeLock();
        executor.execute(new PlayerActionTask(this, 0));
    }

    public final void updatePositionSnapshot() {
        // Folding elapsed time into positionMs before a change makes later edits start from the
        // live position, not the last status.
        positionMs = currentPositionMs();
        positionUpdateTime = SystemClock.elapsedRealtime();
    }

    @Override
    public final s0.v0_2 r1() {
        ArrayList<s0.n0_2> mediaItems = new ArrayList<>();
        for (int i = 0; i < queue.size(); i++) {
            LockHolder holder = queue.get(i);
            // The current item uses the duration from TV status when known; others, or an unknown
            // one, fall back to duration_ms in the metadata, converted from ms to µs.
            long duration = i == currentIndex ? durationMs : TIME_UNSET;
            if (duration == TIME_UNSET) {
                BaseBundle extras = holder.source.d.I;
                if (extras != null) duration = extras.getLong("duration_ms", TIME_UNSET);
            }
            s0.m0_2 itemBuilder = new s0.m0_2(holder.lock);
            itemBuilder.c = holder.source;
            itemBuilder.j = true;
            long durationUs = duration == TIME_UNSET ? TIME_UNSET : duration * 1000L;
            x2.a_2.l(durationUs == TIME_UNSET || durationUs >= 0L);
            itemBuilder.m = durationUs;
            mediaItems.add(new s0.n0_2(itemBuilder));
        }
        s0.u0_2 stateBuilder = new s0.u0_2();
        SparseBooleanArray commands = new SparseBooleanArray();
        // This fixed set of command numbers is marked available in every snapshot.
        for (int command : new int[]{1, 2, 3, 32, 16, 17, 18, 31, 20, 5, 10, 9, 8, 7, 6, 15, 14}) {
            commands.append(command, true);
        }
        stateBuilder.a = new s0.X_2(new s0.n_2(commands));
        HashSet<Object> uids = new HashSet<>();
        for (int i = 0; i < mediaItems.size(); i++) {
            // Every item's UID must be distinct; the check fails on the first duplicate.
            x2.a_2.j("Duplicate MediaItemData UID in playlist", uids.add(mediaItems.get(i).a));
        }
        stateBuilder.A = ImmutableList.copyOf(mediaItems);
        stateBuilder.B = new s0.r0_2(stateBuilder.A);
        stateBuilder.C = null;
        stateBuilder.D = null;
        // An empty queue reports index -1.
        stateBuilder.F = queue.isEmpty() ? -1 : currentIndex;
        s0.t0_2 position;
        // The same playing-and-ready test as in currentPositionMs chooses between the two position
        // forms.
        if (playing && playbackState == 3) {
            position = s0.t0_2.d(currentPositionMs(), 1.0F);
        } else {
            position = new B0.F_2(currentPositionMs());
        }
        stateBuilder.I = null;
        stateBuilder.J = position;
        stateBuilder.d = playbackState;
        stateBuilder.b = playing;
        stateBuilder.c = 1;
        stateBuilder.g = repeatMode;
        stateBuilder.h = shuffling;
        stateBuilder.f = pendingError;
        stateBuilder.u = new E1.n_2(1).c();
        return new s0.v0_2(stateBuilder);
    }
}
