package com.google.android.material.timepicker;

import android.text.Editable;
import android.text.TextUtils;

import watchers.SimpleTextWatcher;

public final class a_2
extends SimpleTextWatcher {
    public final ChipTextInputComboView l;

    public a_2(ChipTextInputComboView chipTextInputComboView) {
        this.l = chipTextInputComboView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // An empty field shows "00" in the chip rather than a blank.
        if (TextUtils.isEmpty(editable)) {
            this.l.l.setText(ChipTextInputComboView.a(this.l, "00"));
            return;
        }
        String formatted = ChipTextInputComboView.a(this.l, editable);
        // Formatting can also yield an empty result, which falls back to "00" too.
        if (TextUtils.isEmpty(formatted)) {
            formatted = ChipTextInputComboView.a(this.l, "00");
        }
        this.l.l.setText(formatted);
    }
}
