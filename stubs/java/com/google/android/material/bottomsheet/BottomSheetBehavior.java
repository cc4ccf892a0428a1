// Stand-in for Material BottomSheetBehavior. setState, J (skipCollapsed) and the callback serve the
// bottom sheets (W2.k_2.q); the settle members (M_3, L_3, I) are declarations only, reached only
// from code that no job reaches.
package com.google.android.material.bottomsheet;

public class BottomSheetBehavior {
    public drag.DragHelper M_3;
    public int L_3;
    public void I(int state) {}
    // BottomSheetDialog's behavior (W2.k_2.q): J skipCollapsed; setState reports each state to the
    // dialog's callback, which cancels the sheet once hidden (5).
    public boolean J;
    public int state = 4;
    public W2.i callback;

    public void setState(int state) {
        this.state = state;
        if (callback != null) callback.a(state);
    }
}
