package app.media;

/** Stand-in for Media3's MediaItem.RequestMetadata (inlined MediaItem.Builder code names it so); EMPTY only. */
public final class RequestMetadata {
    public static final RequestMetadata EMPTY = new RequestMetadata();
}
