package com.google.android.material.datepicker;

import fragments.BaseFragment;

import java.util.LinkedHashSet;

public abstract class r_2
extends BaseFragment {
    /**
     * Keeps insertion order and ignores duplicate entries.
     */
    public final LinkedHashSet e0 = new LinkedHashSet<>();
}
