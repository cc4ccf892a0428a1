package com.google.android.material.timepicker;

import android.view.ViewTreeObserver;

public final class b_2
implements ViewTreeObserver.OnPreDrawListener {
    public final ClockFaceView l;

    public b_2(ClockFaceView clockFaceView) {
        this.l = clockFaceView;
    }

    @Override
    public final boolean onPreDraw() {
        ClockFaceView clockFaceView = this.l;
        // Returning early keeps the listener registered until the face is shown.
        if (!clockFaceView.isShown()) {
            return true;
        }
        // Removed before measuring so this setup runs only once.
        clockFaceView.getViewTreeObserver().removeOnPreDrawListener(this);
        int radius = clockFaceView.getHeight() / 2 - clockFaceView.D.o - clockFaceView.L_3;
        // Skip the relayout and hand redraw when the size is unchanged.
        if (radius != clockFaceView.B) {
            clockFaceView.B = radius;
            clockFaceView.f();
            ClockHandView clockHandView = clockFaceView.D;
            // The hand uses the same value so hand and face stay aligned.
            clockHandView.w = clockFaceView.B;
            clockHandView.invalidate();
        }
        // Returning true lets the current draw continue.
        return true;
    }
}
