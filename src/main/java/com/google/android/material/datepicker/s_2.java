package com.google.android.material.datepicker;

import android.content.Context;
import android.util.DisplayMetrics;

import recycler.SmoothScrollerBase;

public final class s_2
extends SmoothScrollerBase {
    public s_2(Context context) {
        super(context);
    }

    @Override
    public final float d(DisplayMetrics displayMetrics) {
        // Value is 100 divided by screen dpi, e.g. 100 / 400 = 0.25; denser screens give smaller
        // values.
        return 100.0f / (float)displayMetrics.densityDpi;
    }
}
