/*
 * One object serves three callback interfaces, and target's type depends on which of them is
 * called. b passes target and flag to the given object's O0. e passes a list of items, a start
 * index and a position to session.s. onMenuItemClick stores a sort mode on the activity. In each
 * of them, flag chooses between two behaviours.
 */
package app.offline;

import android.view.MenuItem;

import com.google.common.collect.ImmutableList;
import com.rentavia.app.RentaViaActivity;

import m.J0_2;

import x1.F0_2;
import x1.l1_2;
import x1.t1_2;

public final class MenuClickHandler implements J0_2, l1_2, v0.h_2 {
    public final int kind;
    public final Object target;
    public final boolean flag;

    public MenuClickHandler(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public void b(Object player) {
        ((t1_2) player).O0((s0.d_2) this.target, this.flag);
    }

    @Override
    public Object e(F0_2 session, x1.w0_2 controller, int sequence) {
        int startIndex;
        long startPositionMs;
        switch (this.kind) {
            case 1:
                // Kind 1 turns target into a one-item ImmutableList. Other kinds use target as an
                // ImmutableList directly.
                ImmutableList items = ImmutableList.of((s0.K_2) this.target);
                // With flag set, fixed values are passed for the start index and position;
                // otherwise the current values from L0 and J0 of session.t are used.
                if (this.flag) {
                    startIndex = -1;
                } else {
                    startIndex = session.t.L0();
                }
                if (this.flag) {
                    startPositionMs = -9223372036854775807L;
                } else {
                    startPositionMs = session.t.J0();
                }
                return session.s(controller, items, startIndex, startPositionMs);
        }
        // Every kind other than 1 reaches here and casts target to ImmutableList, so any other
        // target type throws ClassCastException.
        if (this.flag) {
            startIndex = -1;
        } else {
            startIndex = session.t.L0();
        }
        if (this.flag) {
            startPositionMs = -9223372036854775807L;
        } else {
            startPositionMs = session.t.J0();
        }
        return session.s(controller, (ImmutableList) this.target, startIndex, startPositionMs);
    }

    @Override
    public void onMenuItemClick(MenuItem menuItem) {
        RentaViaActivity rentaViaActivity = (RentaViaActivity) this.target;
        // flag picks which mode receives the chosen menu item id: the download sort mode when
        // true, the main sort mode otherwise.
        if (this.flag) {
            rentaViaActivity.downloadSortMode = menuItem.getItemId();
        } else {
            rentaViaActivity.sortMode = menuItem.getItemId();
        }
        rentaViaActivity.refreshList();
        // refreshList runs first with the new mode; trackList.f0 is then called with 0.
        rentaViaActivity.trackList.f0(0);
    }
}
