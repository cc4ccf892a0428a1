package android.support.v4.media.session;

import android.app.Activity;

// Stand-in for an R8-merged holder. Sign-in role (PlatformActivity): m the activity, n its
// CredentialManager (n2.g_2), o the pending sign-in's CancellationSignal.
public final class w_2 {
    public Object m, n, o;

    public w_2(Activity activity) {
        m = activity;
        n = new n2.g_2(activity);
    }

    // DefaultAudioProcessorChain role (media): m = the AudioProcessors (t0.l_2[]) the sink runs.
    public w_2(t0.l_2[] audioProcessors) {
        m = audioProcessors;
    }
}
