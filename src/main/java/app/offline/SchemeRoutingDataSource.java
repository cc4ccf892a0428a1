/*
 * f() chooses a fresh delegate for each opened spec by URI scheme. It then replays every listener
 * collected by a() onto that delegate before opening it, and r() and j() forward to it. f() must
 * come before r(). close() always drops the delegate, even when closing it throws, so j() returns
 * null until the next f().
 */
package app.offline;

import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;

// Routes rentavia-offline URIs to the offline source, everything else to the factory's source
public final class SchemeRoutingDataSource implements x0.i {
    public final h.s_2 sourceFactory;
    public x0.i delegate;
    /**
     * Listeners are kept here because each f() call replaces the delegate, and each new delegate
     * needs all of them.
     */
    public final ArrayList<x0.C_2> transferListeners = new ArrayList<>();
    public SchemeRoutingDataSource(h.s_2 sourceFactory) {this.sourceFactory = sourceFactory;}

    @Override public final void a(x0.C_2 listener) {
        transferListeners.add(listener);
        if (delegate != null) delegate.a(listener);
    }
    @Override public final long f(x0.n_2 spec) throws IOException {
        if ("rentavia-offline".equals(spec.a.getScheme())) {
            OfflineAudioDataSource offlineSource = new OfflineAudioDataSource(false);
            offlineSource.bytesLeft = -1L;
            delegate = offlineSource;
        } else {
            delegate = sourceFactory.q();
        }
        for (x0.C_2 listener : transferListeners) delegate.a(listener);
        return delegate.f(spec);
    }
    @Override public final int r(byte[] buffer, int offset, int length) throws IOException {
        return delegate.r(buffer, offset, length);
    }
    @Override public final Uri j() {
        return delegate == null ? null : delegate.j();
    }
    @Override public final void close() throws IOException {
        if (delegate != null) try {delegate.close();} finally {delegate = null;}
    }
}
