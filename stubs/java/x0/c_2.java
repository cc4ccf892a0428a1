package x0;

import java.util.ArrayList;

/**
 * Stand-in for Media3's BaseDataSource: keeps the transfer listeners and tells them i =
 * transferInitializing, m = transferStarted, d = bytesTransferred, e = transferEnded.
 */
public abstract class c_2 implements i {
    public final boolean isNetwork;
    public final ArrayList<C_2> listeners = new ArrayList<>();
    public n_2 dataSpec;

    public c_2(boolean isNetwork) {
        this.isNetwork = isNetwork;
    }

    @Override public final void a(C_2 listener) {
        // A null listener is added here with no check, where Media3's BaseDataSource rejects null
        // through checkNotNull.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public final void i(n_2 spec) {
        for (C_2 l : listeners) l.onTransferInitializing(this, spec, isNetwork);
    }

    public final void m(n_2 spec) {
        dataSpec = spec;
        for (C_2 l : listeners) l.onTransferStart(this, spec, isNetwork);
    }

    public final void d(int bytes) {
        for (C_2 l : listeners) l.onBytesTransferred(this, dataSpec, isNetwork, bytes);
    }

    public final void e() {
        for (C_2 l : listeners) l.onTransferEnd(this, dataSpec, isNetwork);
        dataSpec = null;
    }
}
