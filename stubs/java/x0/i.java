package x0;

import android.net.Uri;

import java.io.IOException;

/** Stand-in for Media3's DataSource: a addTransferListener, f open, r read, j getUri, close. */
public interface i {
    void a(C_2 listener);

    long f(n_2 dataSpec) throws IOException;

    int r(byte[] buffer, int offset, int length) throws IOException;

    Uri j();

    void close() throws IOException;
}
