/*
 * Describes one cast stream: its served path, source URL and MIME type, plus its creation time in
 * epoch milliseconds.
 */
package app.music.task;

public final class StreamInfo {

    public final String path;
    public final String source;

    public final String mimeType;
    public final long createdAt;

    public StreamInfo(String path, String source, String mimeType) {
        this.createdAt = System.currentTimeMillis();
        this.path = path;
        this.source = source;
        this.mimeType = mimeType;
    }
}
