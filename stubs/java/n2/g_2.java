package n2;

import android.content.Context;

// Stand-in for androidx.credentials.CredentialManager: m is its context.
public final class g_2 {
    public final Context m;

    public g_2(Context context) { m = context; }
}
