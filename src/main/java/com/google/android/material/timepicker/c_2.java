package com.google.android.material.timepicker;

import accessibility.NodeAction;
import accessibility.NodeInfoWrapper;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import nodeinfo.CollectionInfos;

import viewcompat.AccessibilityDelegateBase;

public final class c_2
extends AccessibilityDelegateBase {
    public final ClockFaceView d;

    public c_2(ClockFaceView clockFaceView) {
        this.d = clockFaceView;
    }

    @Override
    public final void d(View view, NodeInfoWrapper nodeInfo) {
        View.AccessibilityDelegate accessibilityDelegate = this.delegate;
        AccessibilityNodeInfo info = nodeInfo.info;
        accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, info);
        // Unboxing the tag throws if the view has no Integer tag.
        int n = (Integer)view.getTag(2131296554);
        // Every item but the first is read after its predecessor in H, keeping traversal in order.
        if (n > 0) {
            info.setTraversalAfter((View)this.d.H.get(n - 1));
        }
        // Reports index n and the view's selected state.
        nodeInfo.setCollectionItemInfo(CollectionInfos.itemInfo(view.isSelected(), 0, 1, n, 1));
        info.setClickable(true);
        nodeInfo.addAction(NodeAction.CLICK);
    }

    // A click action is replayed as a touch down and up at the centre of the item.
    @Override
    public final boolean g(View view, int n, Bundle bundle) {
        // 16 is AccessibilityNodeInfo.ACTION_CLICK; other actions go to the default handling.
        if (n == 16) {
            long uptimeMillis = SystemClock.uptimeMillis();
            ClockFaceView clockFaceView = this.d;
            // The hit rect is in parent coordinates, the same space the hand's touch events use.
            view.getHitRect(clockFaceView.E);
            float f = clockFaceView.E.centerX();
            float f2 = clockFaceView.E.centerY();
            // Action 0 is ACTION_DOWN and 1 is ACTION_UP; both share one timestamp so they read as
            // a tap.
            clockFaceView.D.onTouchEvent(MotionEvent.obtain(uptimeMillis, uptimeMillis, 0, f, f2, 0));
            clockFaceView.D.onTouchEvent(MotionEvent.obtain(uptimeMillis, uptimeMillis, 1, f, f2, 0));
            return true;
        }
        return super.g(view, n, bundle);
    }
}
