package B0;

import android.content.Context;

/** Stand-in for Media3's DefaultAudioSink.Builder(Context): c = audio processor chain, b() = build. */
public final class O_2 {
    public final Context a;
    public android.support.v4.media.session.w_2 c;

    public O_2(Context context) {
        a = context;
    }

    public J_2 b() {
        return new J_2(this);
    }
}
