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
        int index = (Integer)view.getTag(2131296554);
        // Every item but the first is read after its predecessor in H, keeping traversal in order.
        if (index > 0) {
            info.setTraversalAfter((View)this.d.H.get(index - 1));
        }
        // Reports the index and the view's selected state.
        nodeInfo.setCollectionItemInfo(CollectionInfos.itemInfo(view.isSelected(), 0, 1, index, 1));
        info.setClickable(true);
        nodeInfo.addAction(NodeAction.CLICK);
    }

    // A click action is replayed as a touch down and up at the centre of the item.
    @Override
    public final boolean g(View view, int action, Bundle arguments) {
        // Other actions than a click go to the default handling.
        if (action == AccessibilityNodeInfo.ACTION_CLICK) {
            long uptimeMillis = SystemClock.uptimeMillis();
            ClockFaceView clockFaceView = this.d;
            // The hit rect is in parent coordinates, the same space the hand's touch events use.
            view.getHitRect(clockFaceView.E);
            float x = clockFaceView.E.centerX();
            float y = clockFaceView.E.centerY();
            // Down and up share one timestamp so they read as a tap.
            clockFaceView.D.onTouchEvent(MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_DOWN, x, y, 0));
            clockFaceView.D.onTouchEvent(MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_UP, x, y, 0));
            return true;
        }
        return super.g(view, action, arguments);
    }
}
