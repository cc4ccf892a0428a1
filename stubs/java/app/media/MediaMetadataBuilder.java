package app.media;

/** Stand-in for Media3's MediaMetadata.Builder (inlined MediaItem.Builder code names it so); fields copied by s0.N_2. */
public final class MediaMetadataBuilder {
    public CharSequence title, artist, albumTitle, genre;
    public Integer mediaType;
    public android.os.Bundle extras;
}
