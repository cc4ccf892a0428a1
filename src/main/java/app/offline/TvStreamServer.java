/*
 * An HTTP server on the device's local address that serves one current stream at a time. The
 * constructor binds a free port and starts a daemon thread running PlaybackTask with this server.
 * createStreamUrl checks the source, swaps in a new volatile stream under a random path, and
 * disconnects current clients. close marks the server closed, closes all sockets and stops the
 * pool. The pool and client set are shared with the serving code.
 */
package app.offline;

import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.UUID;

public final class TvStreamServer implements AutoCloseable {
    public final DlnaTvClient device;
    public final java.net.ServerSocket socket;
    public final java.util.concurrent.ExecutorService pool = java.util.concurrent.Executors.newFixedThreadPool(3);
    public final java.util.concurrent.ConcurrentHashMap.KeySetView<java.net.Socket, Boolean> clients = java.util.concurrent.ConcurrentHashMap.newKeySet();
    public volatile boolean closed;
    public volatile StreamInfo stream;

    public TvStreamServer(DlnaTvClient client) throws IOException {
        device = client;
        socket = new java.net.ServerSocket();
        // Port 0 lets the system choose a free port, which createStreamUrl reads back with
        // getLocalPort; the backlog is 4.
        socket.bind(new InetSocketAddress(client.localAddress, 0), 4);
        Thread thread = new Thread(new app.playback.PlaybackTask(this, client, 12), "Sol Music AI TV audio");
        thread.setDaemon(true);
        thread.start();
    }

    public final String createStreamUrl(String source, String mimeType) throws IOException {
        // Accepts only sources allowed by ApiClient whose path starts with /api/cast/tv/stream/,
        // and nothing once the server is closed.
        if (closed || !ApiClient.isAllowedUrl(source) || !Uri.parse(source).getPath().startsWith("/api/cast/tv/stream/")) {
            throw new IOException("Invalid TV video address");
        }
        // A fresh UUID in the path stops older URLs from matching. "audio" gets .mp3 and
        // audio/mpeg; any other type gets .ts and video/mpeg.
        String path = "/live/" + UUID.randomUUID() + (mimeType.equals("audio") ? "/live.mp3" : "/live.ts");
        String contentType = mimeType.equals("audio") ? "audio/mpeg" : "video/mpeg";
        stream = new StreamInfo(path, source, contentType);
        // Connected clients are closed so none keeps playing the old stream; they must connect
        // again with the new URL.
        for (java.net.Socket client : clients) {
            try { client.close(); } catch (IOException ignored) {}
        }
        return "http://" + device.localAddress.getHostAddress() + ":" + socket.getLocalPort() + path;
    }

    public static void writeUnavailable(OutputStream output, int status) throws IOException {
        // An empty response that closes the connection; every status uses the reason phrase
        // "Unavailable".
        String response = "HTTP/1.1 " + status + " Unavailable\r\nContent-Length: 0\r\nConnection: close\r\n\r\n";
        output.write(response.getBytes(java.nio.charset.StandardCharsets.US_ASCII));
    }

    @Override
    public final void close() {
        // closed is set first, so createStreamUrl refuses new streams while shutdown goes on.
        closed = true;
        stream = null;
        try {
            socket.close();
        } catch (IOException ignored) {}
        for (java.net.Socket client : clients) {
            try { client.close(); } catch (IOException ignored) {}
        }
        pool.shutdownNow();
    }
}
