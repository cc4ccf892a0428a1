package com.google.android.material.timepicker;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import res.Styleables;

import shape.CornerShapeDrawable;
import shape.RelativeCorner;
import shape.ShapeModelBuilder;

import tasks.SwitchRunnable;

public abstract class e_2
extends ConstraintLayout {
    public final CornerShapeDrawable C;
    public int B;
    public final SwitchRunnable A;

    public e_2(Context context, AttributeSet attributeSet) {
        // The default style attribute here must match the one passed to obtainStyledAttributes
        // below.
        super(context, attributeSet, 2130969340);
        LayoutInflater.from(context).inflate(2131492930, this);
        this.C = new CornerShapeDrawable();
        // One 0.5 relative corner is shared by all four corners.
        RelativeCorner corner = new RelativeCorner(0.5f);
        ShapeModelBuilder builder = this.C.drawableState.shapeModel.toBuilder();
        builder.topLeft = corner;
        builder.topRight = corner;
        builder.bottomRight = corner;
        builder.bottomLeft = corner;
        this.C.setShapeAppearanceModel(builder.build());
        // -1 is the ARGB int 0xFFFFFFFF, opaque white.
        this.C.setFillColor(ColorStateList.valueOf(-1));
        setBackground(this.C);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, Styleables.clockLayout, 2130969340, 0);
        this.B = typedArray.getDimensionPixelSize(0, 0);
        this.A = new SwitchRunnable(23, this);
        // Recycle only after B and A are set; the array must not be read afterwards.
        typedArray.recycle();
    }

    @Override
    public final void addView(View view, int index, ViewGroup.LayoutParams layoutParams) {
        super.addView(view, index, layoutParams);
        // ConstraintLayout constraints refer to children by id, so every child needs one.
        if (view.getId() == View.NO_ID) {
            view.setId(View.generateViewId());
        }
        // No handler before the view is attached, and then nothing is posted.
        Handler handler = this.getHandler();
        if (handler != null) {
            SwitchRunnable runnable = this.A;
            // Removing before posting collapses several adds or removals in one pass into a single
            // run of A.
            handler.removeCallbacks(runnable);
            handler.post(runnable);
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Runs after inflation so children from XML already exist.
        this.f();
    }

    @Override
    public final void onViewRemoved(View view) {
        super.onViewRemoved(view);
        Handler handler = this.getHandler();
        if (handler != null) {
            SwitchRunnable runnable = this.A;
            handler.removeCallbacks(runnable);
            handler.post(runnable);
        }
    }

    @Override
    public final void setBackgroundColor(int color) {
        // Tints the shape's fill instead of replacing the background, keeping the corner shape.
        this.C.setFillColor(ColorStateList.valueOf(color));
    }

    public abstract void f();
}
