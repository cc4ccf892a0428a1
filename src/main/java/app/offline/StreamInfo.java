/*
 * Holds one published stream: its server path, the source URL, the MIME type, and the time in
 * epoch milliseconds when it was created.
 */
package app.offline;

public final class StreamInfo {
    public final String path;
    public final String url;
    public final String mimeType;
    public final long createdAt = System.currentTimeMillis();

    public StreamInfo(String path, String url, String mimeType) {
        this.path = path;
        this.url = url;
        this.mimeType = mimeType;
    }
}
