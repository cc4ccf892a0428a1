/*
 * Wraps a deferred action in a Runnable: kind picks a case in run, and target and payload are cast
 * to the types that case expects, so a wrong pairing fails with ClassCastException when the task
 * runs, not when it is built. Kinds 0 to 4 forward an event or metrics object to a MetricsLogger's
 * PlaybackSession. Other kinds handle audio routing changes, player and session callbacks, a
 * job-finished notice, updates to the activity, and a small HTTP relay that streams the current
 * TvStreamServer stream to one DLNA client. Kind 12 runs the accept loop and hands each accepted
 * socket to a new kind 13 task on the server's pool.
 */
package app.playback;

import app.offline.DlnaTvClient;
import app.offline.PollTask;
import app.offline.StreamInfo;
import app.offline.TrackInfo;
import app.offline.TvStreamServer;

import android.app.job.JobParameters;
import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioDeviceInfo;
import android.media.AudioRouting;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.rentavia.app.RentaViaActivity;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runnable whose action is selected by {@code kind}; {@code target} and
 * {@code payload} are the arguments of that action.
 */
public final class PlaybackTask implements Runnable {
    /**
     * Selects the case in run; values 0 to 28 each have their own case, and any other value takes
     * the default branch.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    /**
     * Kind comes last here; the two typed constructors below fix kinds 1 and 2.
     */
    public PlaybackTask(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        try {
            switch (kind) {
                // Kinds 0 to 4 each forward the payload to one PlaybackSession report call of the
                // MetricsLogger target; MetricsLogger queues kind 0 for track changes and kind 3
                // for metrics.
                case 0:
                    ((MetricsLogger) target).session.reportTrackChangeEvent((TrackChangeEvent) payload);
                    return;
                case 1:
                    ((MetricsLogger) target).session.reportNetworkEvent((NetworkEvent) payload);
                    return;
                case 2:
                    ((MetricsLogger) target).session.reportPlaybackErrorEvent((PlaybackErrorEvent) payload);
                    return;
                case 3:
                    ((MetricsLogger) target).session.reportPlaybackMetrics((PlaybackMetrics) payload);
                    return;
                case 4:
                    ((MetricsLogger) target).session.reportPlaybackStateEvent((PlaybackStateEvent) payload);
                    return;
                case 5: {
                    B0.u_2 holder = (B0.u_2) target;
                    z0.c_2 counters = (z0.c_2) payload;
                    // The empty synchronized block acquires and releases the counters' monitor. It
                    // waits for any thread holding that monitor and makes that thread's earlier
                    // writes under the lock visible before the event is sent.
                    synchronized (counters) {}
                    // Event 1013 is sent with the event time the dispatcher builds for the period
                    // tracker's e field.
                    SessionController dispatcher = holder.b.a.t;
                    dispatcher.sendEvent(dispatcher.eventTimeFor((G0.D_2) dispatcher.periodTracker.e), 1013,
                            new ListenerAction(8));
                    return;
                }
                case 6:
                    y1.i.a(((B0.u_2) target).b.a.G, (z0.b_2) payload);
                    return;
                case 7: {
                    A1.p_2 listener = (A1.p_2) target;
                    // The routed device is read on the thread running this task. When it is null
                    // nothing is posted; otherwise a kind 8 task carrying the device is posted to
                    // the listener's handler.
                    AudioDeviceInfo routedDevice = ((AudioRouting) payload).getRoutedDevice();
                    if (routedDevice != null) {
                        ((Handler) listener.o).post(new PlaybackTask(listener, routedDevice, 8));
                    }
                    return;
                }
                case 8: {
                    A1.p_2 listener = (A1.p_2) target;
                    // The device is applied only when listener.p is set, a receiver exists and the
                    // device differs from receiver.h, so repeated notices for the same device do
                    // not call receiver.a again.
                    if (listener.p != null) {
                        B0.g_2 receiver = ((B0.J_2) ((d2.i) listener.n).m).h;
                        if (receiver != null) {
                            AudioDeviceInfo device = (AudioDeviceInfo) payload;
                            if (!device.equals(receiver.h)) {
                                receiver.h = device;
                                receiver.a(B0.d_2.c(receiver.a, receiver.i, device));
                            }
                        }
                    }
                    return;
                }
                case 9:
                    ((C.b_2) target).h((Typeface) payload);
                    break;
                case 10: {
                    C0.f_2 reference = (C0.f_2) target;
                    C0.g_2 manager = reference.o;
                    // Work is done only when manager.p is non-zero and reference.n is false; the
                    // result of manager.b is stored in reference.m and the reference is added to
                    // manager.n.
                    if (manager.p != 0 && !reference.n) {
                        Looper looper = manager.t;
                        reference.m = manager.b(looper, reference.l, (s0.p_2) payload, false);
                        manager.n.add(reference);
                    }
                    break;
                }
                case 11: {
                    Handler handler = Build.VERSION.SDK_INT >= 28 ? C1.j.a(Looper.getMainLooper())
                            : new Handler(Looper.getMainLooper());
                    // Math.max(1000, 1) is 1000, so the random part is 0 to 999 and the total
                    // delay is 5000 to 5999 ms; a draw of 420 posts after 5420 ms.
                    int delay = new Random().nextInt(Math.max(1000, 1));
                    handler.postDelayed(new C1.g_2((Context) payload, 0), delay + 5000);
                    break;
                }
                case 12: {
                    TvStreamServer server = (TvStreamServer) target;
                    DlnaTvClient client = (DlnaTvClient) payload;
                    // Accepts connections from the client's address only, at most three at a time
                    while (!server.closed) {
                        try {
                            // accept blocks until a connection arrives. An IOException while the
                            // server is still open is swallowed and the loop keeps accepting,
                            // while one after closing ends the loop.
                            Socket socket = server.socket.accept();
                            if (!server.closed && socket.getInetAddress().equals(client.deviceAddress)
                                    && server.clients.size() < 3) {
                                // The socket is counted before it goes to the pool, so later limit
                                // checks see it. If the pool rejects the task, the socket leaves
                                // the set and is closed below; on success, continue skips that
                                // close.
                                server.clients.add(socket);
                                try {
                                    server.pool.execute(new PlaybackTask(server, socket, 13));
                                    continue;
                                } catch (RejectedExecutionException e) {
                                    server.clients.remove(socket);
                                }
                            }
                            socket.close();
                        } catch (IOException | RejectedExecutionException e) {
                            if (server.closed) {
                                break;
                            }
                        }
                    }
                    return;
                }
                case 13: {
                    TvStreamServer server = (TvStreamServer) target;
                    Socket socket = (Socket) payload;
                    HttpURLConnection connection = null;
                    try {
                        // Each connection serves one request. Try-with-resources closes the socket
                        // on every path, and the finally block frees the client slot and
                        // disconnects any upstream connection.
                        try (Socket client = socket) {
                            // With the 8 second read timeout, reads from a silent client fail with
                            // SocketTimeoutException, an IOException, so the slot is freed instead
                            // of held.
                            client.setSoTimeout(8000);
                            BufferedInputStream stream = new BufferedInputStream(client.getInputStream());
                            // Split on single spaces, a request line such as GET /a HTTP/1.1 gives
                            // three parts; any other count gets a 404.
                            String[] requestLine = DlnaTvClient.readLine(stream).split(" ");
                            StringBuilder headers = new StringBuilder();
                            while (true) {
                                String line = DlnaTvClient.readLine(stream);
                                // A blank line ends the header block. Headers are kept joined by
                                // newlines, and once their length passes 16384 characters the
                                // IOException ends the connection with no response.
                                if (line.isEmpty()) {
                                    break;
                                }
                                headers.append(line);
                                headers.append('\n');
                                if (headers.length() > 16384) {
                                    throw new IOException("Request too large");
                                }
                            }
                            StreamInfo info = server.stream;
                            // In the request check below, && binds tighter than ||, so the method
                            // test fails only when the method is neither GET nor HEAD.
                            OutputStream outputStream = client.getOutputStream();
                            // Only the current stream, requested within a day, is served
                            if (requestLine.length != 3
                                    || !requestLine[0].equals("GET") && !requestLine[0].equals("HEAD")
                                    || info == null || !requestLine[1].equals(info.path)
                                    || System.currentTimeMillis() - info.createdAt > 86400000L) {
                                TvStreamServer.writeUnavailable(outputStream, 404);
                            } else {
                                // Paths under /live/ or /video/ count as live: the client's Range
                                // header is not forwarded upstream, and the response advertises
                                // Accept-Ranges none and the live DLNA feature values.
                                boolean live = info.path.startsWith("/live/") || info.path.startsWith("/video/");
                                String range = DlnaTvClient.getHeaderValue(headers.toString(), "range");
                                // Only a single byte range passes. bytes=0-, bytes=100-199 and
                                // bytes=-500 match, while bytes=0-1,5-9 or items=1-2 gets a 416
                                // without any upstream request.
                                if (range != null && !range.matches("bytes=(?:[0-9]+-[0-9]*|-[0-9]+)")) {
                                    TvStreamServer.writeUnavailable(outputStream, 416);
                                } else {
                                    connection = (HttpURLConnection) new URL(info.url).openConnection();
                                    // Redirects are not followed, so a 3xx upstream reply falls to
                                    // the 502 branch.
                                    connection.setInstanceFollowRedirects(false);
                                    connection.setConnectTimeout(8000);
                                    connection.setReadTimeout(15000);
                                    connection.setRequestMethod(requestLine[0]);
                                    // Requesting identity encoding keeps the relayed bytes in step
                                    // with the Content-Length and Content-Range values copied to
                                    // the client.
                                    connection.setRequestProperty("Accept-Encoding", "identity");
                                    if (range != null && !live) {
                                        connection.setRequestProperty("Range", range);
                                    }
                                    int responseCode = connection.getResponseCode();
                                    // Only 200, 206 and 416 are relayed, each with its own status
                                    // text; any other upstream code becomes a 502.
                                    if (responseCode == 200 || responseCode == 206 || responseCode == 416) {
                                        StringBuilder response = new StringBuilder("HTTP/1.1 " + responseCode + " "
                                                + (responseCode == 206 ? "Partial Content"
                                                        : responseCode == 200 ? "OK" : "Range Not Satisfiable")
                                                + "\r\nConnection: close\r\nAccept-Ranges: "
                                                + (live ? "none" : "bytes")
                                                + "\r\nContent-Type: " + info.mimeType
                                                + "\r\ntransferMode.dlna.org: Streaming\r\ncontentFeatures.dlna.org: DLNA.ORG_OP="
                                                + (live ? "00;DLNA.ORG_CI=1;" : "01;DLNA.ORG_CI=0;")
                                                + "DLNA.ORG_FLAGS=01700000000000000000000000000000\r\n");
                                        String[] forwardedHeaders = {"Content-Length", "Content-Range"};
                                        for (String name : forwardedHeaders) {
                                            String value = connection.getHeaderField(name);
                                            // Header values carrying line breaks are not forwarded
                                            if (value != null && !value.contains("\r") && !value.contains("\n")) {
                                                response.append(name);
                                                response.append(": ");
                                                response.append(value);
                                                response.append("\r\n");
                                            }
                                        }
                                        // The extra CRLF ends the header block, and the headers
                                        // are flushed before any body bytes.
                                        outputStream.write((response + "\r\n").getBytes(StandardCharsets.US_ASCII));
                                        outputStream.flush();
                                        // HEAD requests and 416 replies get headers only.
                                        if (!requestLine[0].equals("HEAD") && responseCode != 416) {
                                            try (InputStream inputStream = connection.getInputStream()) {
                                                byte[] buffer = new byte[32768];
                                                // Copying stops at the upstream end of stream, when
                                                // the server closes, or when server.stream is
                                                // replaced by another object, so switching streams
                                                // ends relays of the old one. Each read fills at
                                                // most 32768 bytes.
                                                while (!server.closed && server.stream == info) {
                                                    int read = inputStream.read(buffer);
                                                    if (read == -1) {
                                                        break;
                                                    }
                                                    outputStream.write(buffer, 0, read);
                                                }
                                            }
                                        }
                                    } else {
                                        TvStreamServer.writeUnavailable(outputStream, 502);
                                    }
                                }
                            }
                        }
                    } catch (IOException e) {
                        // I/O failures only end this client's connection
                    } finally {
                        if (connection != null) {
                            connection.disconnect();
                        }
                        // Removing the socket here frees one of the three client slots, however
                        // the request ended.
                        server.clients.remove(socket);
                    }
                    return;
                }
                case 14: {
                    RentaViaActivity activity = (RentaViaActivity) target;
                    // Nothing happens when the activity is destroyed or the list is empty;
                    // otherwise the list is indexed and its first track is played with the whole
                    // list.
                    if (!activity.isDestroyed()) {
                        ArrayList tracks = (ArrayList) payload;
                        if (!tracks.isEmpty()) {
                            activity.indexTracks(tracks);
                            activity.playTrack((TrackInfo) tracks.get(0), tracks);
                            // Reset after playTrack, so the value playTrack leaves in
                            // playIndex is overwritten.
                            activity.playIndex = -1;
                        }
                    }
                    break;
                }
                case 15: {
                    RentaViaActivity activity = ((PollTask) target).activity;
                    if (!activity.isDestroyed()) {
                        JSONObject state = (JSONObject) payload;
                        // Server prefs are applied first. When the state has a likes array,
                        // likedIds is replaced with its entries; when it has none, the old set is
                        // kept. Then the list and player UI are refreshed.
                        activity.applyServerPrefs(state);
                        JSONArray likes = state.optJSONArray("likes");
                        if (likes != null) {
                            HashSet likedIds = activity.likedIds;
                            likedIds.clear();
                            for (int i = 0; i < likes.length(); i++) {
                                likedIds.add(likes.optString(i));
                            }
                        }
                        activity.refreshList();
                        activity.updatePlayerUi();
                    }
                    return;
                }
                case 16: {
                    // After task.q's j() call, lock.b() and the nested task run under lock.a's
                    // monitor on this same thread, so the payload's run holds that monitor
                    // throughout.
                    E0.e_2 task = (E0.e_2) target;
                    ((E0.n_2) task.q).j();
                    E0.h_2 lock = (E0.h_2) task.p;
                    PlaybackTask next = (PlaybackTask) payload;
                    synchronized (lock.a) {
                        lock.b();
                        next.run();
                    }
                    return;
                }
                case 17:
                    ((E0.s_2) target).O.set(((E0.s_2) target).A((y1.i) payload, ((E0.s_2) target).I, 0));
                    return;
                case 18:
                    ((v0.h_2) target).b(payload);
                    break;
                case 19:
                    ((G0.W_2) target).C((N0.B_2) payload);
                    break;
                case 20:
                    ((L0.c_2) ((y1.J_2) target).n).h.b((s0.Q0_2) payload);
                    break;
                case 21:
                    y1.i.a(((B0.u_2) target).b.a.H, (z0.b_2) payload);
                    return;
                case 22: {
                    z0.w_2 player = ((B0.u_2) target).b.a;
                    // The payload is stored in player.j0 first, then wrapped in a ValueEvent and
                    // sent as event 25.
                    s0.Q0_2 value = player.j0 = (s0.Q0_2) payload;
                    ValueEvent event = new ValueEvent(value);
                    player.n.g(25, event);
                    return;
                }
                case 23: {
                    B0.u_2 holder = (B0.u_2) target;
                    z0.c_2 counters = (z0.c_2) payload;
                    // Same monitor wait as kind 5; event 1020 carries a PairedAction built from
                    // the same event time it is sent with.
                    synchronized (counters) {}
                    SessionController dispatcher = holder.b.a.t;
                    ApiSession eventTime = dispatcher.eventTimeFor((G0.D_2) dispatcher.periodTracker.e);
                    dispatcher.sendEvent(eventTime, 1020, new PairedAction(eventTime, counters, 0));
                    return;
                }
                // Kinds 24 to 26 each pass a value to P.d_2.t: the payload's l field, a Q.a_2
                // built from the exception's message, or the payload itself.
                case 24:
                    ((P.d_2) target).t(((N3.g_2) payload).l);
                    return;
                case 25:
                    ((P.d_2) target).t(new Q.a_2(((Exception) payload).getMessage()));
                    return;
                case 26:
                    ((P.d_2) target).t(payload);
                    return;
                // Passing false to jobFinished tells the job scheduler not to reschedule this job.
                case 27:
                    ((JobInfoSchedulerService) target).jobFinished((JobParameters) payload, false);
                    return;
                case 28:
                    ((W.g_2) target).e().onResult((P.l_2) payload);
                    return;
                // Any kind without its own case, negative ones included, lands here and expects a
                // W.g_2 target and an N3.g_2 payload.
                default:
                    ((W.g_2) target).e().t(((N3.g_2) payload).l);
                    return;
            }
        } catch (Throwable thrown) {
            // rethrow always throws, so this throw is never reached; it only lets the compiler see
            // that the catch block cannot complete normally.
            throw rethrow(thrown);
        }
    }

    /**
     * Fixes kind 1, so run forwards the payload to the session's network event report; the next
     * constructor fixes kind 2 for error events.
     */
    public PlaybackTask(MetricsLogger target, NetworkEvent payload) {
        kind = 1;
        this.target = target;
        this.payload = payload;
    }

    public PlaybackTask(MetricsLogger target, PlaybackErrorEvent payload) {
        kind = 2;
        this.target = target;
        this.payload = payload;
    }

    // Rethrows any throwable unchanged, checked ones included
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because T is erased, the cast performs no runtime check. The RuntimeException return
        // type exists only so callers can write throw rethrow(...).
        throw (T) thrown;
    }
}
