/*
 * Holds a multicast socket that another thread may set. close marks the listener closed, then
 * closes the socket if one exists.
 */
package app.music.task;

import java.net.MulticastSocket;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MulticastListener implements AutoCloseable {
    public final AtomicBoolean closed = new AtomicBoolean();
    public volatile MulticastSocket socket;

    @Override
    public final void close() {
        closed.set(true);
        if (socket != null) {
            socket.close();
        }
    }
}
