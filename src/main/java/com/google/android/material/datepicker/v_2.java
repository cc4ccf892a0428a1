package com.google.android.material.datepicker;

import android.widget.TextView;

import recycler.RecyclerViewHolderBase;

public final class v_2
extends RecyclerViewHolderBase {
    /**
     * The root view itself is this TextView.
     */
    public final TextView u;

    public v_2(TextView textView) {
        super(textView);
        this.u = textView;
    }
}
