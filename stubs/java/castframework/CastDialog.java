package castframework;

import android.content.Context;

import java.util.List;

// Stand-in for com.google.android.gms.cast.framework.OptionsProvider, declaration only: the Cast
// stand-in (h2.b_2) reads no options.
public interface CastDialog {
    List<com.google.android.gms.internal.cast.t_2> getAdditionalSessionProviders(Context context);

    CastOptions getCastOptions(Context context);
}
