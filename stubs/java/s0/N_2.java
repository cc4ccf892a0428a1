package s0;

/** Stand-in for Media3's MediaMetadata: a title, b artist, E genre, I extras. */
public final class N_2 {
    public final CharSequence a, b, E;
    public final android.os.Bundle I;

    public N_2(app.media.MediaMetadataBuilder builder) {
        a = builder.title;
        b = builder.artist;
        E = builder.genre;
        I = builder.extras;
    }
}
