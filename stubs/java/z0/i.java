package z0;

import android.content.Context;

/** Stand-in for Media3's DefaultRenderersFactory(Context); a = buildAudioSink (a plain DefaultAudioSink). */
public class i {
    public final Context context;

    public i(Context context) {
        this.context = context;
    }

    public B0.T_2 a(Context context) {
        return new B0.O_2(context).b();
    }
}
