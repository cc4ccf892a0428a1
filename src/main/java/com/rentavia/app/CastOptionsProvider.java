package com.rentavia.app;

import android.content.Context;

import castframework.CastDialog;
import castframework.CastOptions;
import castframework.CastSessionConfig;
import castframework.ShuffleClickListener;

import castlaunch.LikeApplier;

import castmedia.CastMediaOptions;

import com.google.android.gms.internal.cast.t_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CastOptionsProvider
implements CastDialog {
    @Override
    public final List<t_2> getAdditionalSessionProviders(Context context) {
        // No extra session providers beyond the defaults.
        return Collections.emptyList();
    }

    @Override
    public final CastOptions getCastOptions(Context context) {
        ArrayList namespaces = new ArrayList<>();
        LikeApplier likeApplier = new LikeApplier();
        ArrayList arrayList2 = new ArrayList<>();
        CastMediaOptions castMediaOptions = CastOptions.F;
        // Null default media options fail here with the Optional-style message.
        if (castMediaOptions == null) {
            throw new NullPointerException("use Optional.orNull() instead of Optional.or(null)");
        }
        ShuffleClickListener shuffleClickListener = CastOptions.D;
        CastSessionConfig castSessionConfig = CastOptions.E;
        // 0.05000000074505806 is the float 0.05f widened to double.
        return new CastOptions("YOUR_CAST_APP_ID", namespaces, true, likeApplier, false, castMediaOptions, false, 0.05000000074505806, false, true, true, arrayList2, true, false, shuffleClickListener, castSessionConfig, false, false);
    }
}
