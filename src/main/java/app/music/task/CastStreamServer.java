/*
 * Serves the current cast stream to a TV over a small local HTTP endpoint. The constructor binds a
 * server socket and starts a daemon listener thread. openStream checks the source, sets a fresh
 * random path as the current stream, drops existing clients and returns the URL to hand to the TV.
 * close shuts everything down. The volatile fields and the concurrent client set are shared with
 * other threads, and the pool can run three tasks at once.
 */
package app.music.task;

import android.net.Uri;

import app.music.worker.WorkerRunnable;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CastStreamServer implements AutoCloseable {
    public final TvDevice config;
    public final ServerSocket serverSocket;
    public final ExecutorService executor = Executors.newFixedThreadPool(3);
    public final ConcurrentHashMap.KeySetView<Socket, Boolean> clientSockets = ConcurrentHashMap.newKeySet();
    public volatile StreamInfo currentStream;
    public volatile boolean closed = false;

    public CastStreamServer(TvDevice config) throws IOException {
        this.config = config;
        serverSocket = new ServerSocket();
        // Port 0 lets the system choose a free port, which openStream later reads back through
        // getLocalPort; the backlog is 4 pending connections.
        serverSocket.bind(new InetSocketAddress(config.localAddress, 0), 4);

        Thread listenerThread = new Thread(new WorkerRunnable(this, config, 12), "Sol Music AI TV audio");
        // As a daemon, the listener thread does not keep the process alive on its own.
        listenerThread.setDaemon(true);
        listenerThread.start();
    }

    /**
     * The reason phrase is always "Unavailable" whatever the status, and the response has an empty
     * body and closes the connection.
     */
    public static void writeHttpError(OutputStream output, int status) throws IOException {
        output.write(("HTTP/1.1 " + status + " Unavailable\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.US_ASCII));
    }

    public final String openStream(String source, String mimeType) throws IOException {
        // A closed server, a URL failing isAllowedUrl, or a path outside /api/cast/tv/stream/ all
        // end in the same IOException.
        if (closed || !AppConfig.isAllowedUrl(source) || !Uri.parse(source).getPath().startsWith("/api/cast/tv/stream/")) {
            throw new IOException("Invalid TV video address");
        }

        // For example, mimeType "audio" gives /live/<uuid>/live.mp3 served as audio/mpeg, while
        // any other value gives /live/<uuid>/live.ts as video/mpeg. The new UUID makes URLs from
        // earlier streams stale.
        String path = "/live/" + UUID.randomUUID() + (mimeType.equals("audio") ? "/live.mp3" : "/live.ts");
        currentStream = new StreamInfo(path, source, mimeType.equals("audio") ? "audio/mpeg" : "video/mpeg");

        // Drop clients of the previous stream.
        for (Socket s : clientSockets) {
            try {
                s.close();
            } catch (IOException ignored) {}
        }

        return "http://" + config.localAddress.getHostAddress() + ":" + serverSocket.getLocalPort() + path;
    }

    @Override
    public final void close() {
        // closed is set first, so a concurrent openStream is refused while the rest is torn down.
        closed = true;
        currentStream = null;

        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }

        for (Socket s : clientSockets) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }

        // shutdownNow interrupts tasks still running in the pool instead of waiting for them.
        executor.shutdownNow();
    }
}
