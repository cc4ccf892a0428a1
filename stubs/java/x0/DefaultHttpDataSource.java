package x0;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for Media3's DefaultHttpDataSource (the code names no class for it): HttpURLConnection GET with a
 * Range header for a position or length; non-2xx answers fail as in Media3.
 */
public final class DefaultHttpDataSource extends c_2 {
    public HttpURLConnection connection;
    public InputStream input;
    public long bytesLeft;
    public Uri uri;

    public DefaultHttpDataSource() {
        super(true);
    }

    @Override public long f(n_2 spec) throws IOException {
        uri = spec.a;
        i(spec);
        connection = (HttpURLConnection) new URL(spec.a.toString()).openConnection();
        connection.setConnectTimeout(8000);
        connection.setReadTimeout(8000);
        if (spec.e != 0 || spec.f != -1) {
            connection.setRequestProperty("Range", "bytes=" + spec.e + "-" + (spec.f == -1 ? "" : spec.e + spec.f - 1));
        }
        int code = connection.getResponseCode();
        if (code < 200 || code > 299) {
            close();
            // A plain IOException carries only the code in its message, where Media3 throws
            // HttpDataSource.InvalidResponseCodeException, which also holds the response code and
            // headers.
            throw new IOException("Response code: " + code);
        }
        input = connection.getInputStream();
        // A server that ignores the range answers 200 with the whole body: skip to the position.
        if (code == 200 && spec.e > 0 && input.skip(spec.e) != spec.e) throw new IOException("Position out of range");
        long length = connection.getContentLengthLong();
        bytesLeft = spec.f != -1 ? spec.f : length < 0 ? -1 : code == 200 ? length - spec.e : length;
        m(spec);
        return bytesLeft;
    }

    @Override public int r(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) return 0;
        if (bytesLeft == 0) return -1;
        int read = input.read(buffer, offset, bytesLeft < 0 ? length : (int) Math.min(length, bytesLeft));
        if (read < 0) return -1;
        if (bytesLeft > 0) bytesLeft -= read;
        d(read);
        return read;
    }

    @Override public Uri j() {
        return uri;
    }

    @Override public void close() throws IOException {
        try {
            if (input != null) input.close();
        } finally {
            if (connection != null) connection.disconnect();
            boolean opened = input != null;
            input = null;
            connection = null;
            uri = null;
            if (opened) e();
        }
    }
}
