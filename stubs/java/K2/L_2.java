package K2;

import android.content.Context;

// Stand-in for the bitmap loader that the legacy-session path builds, declaration only: the
// app's own session is never a legacy one.
public final class L_2 {
    public L_2(Context context) {}
}
