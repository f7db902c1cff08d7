/*
 * A FrameLayout that measures itself and its children as a square. The side comes from the sizes
 * in the parent's width and height specs, or from the measured content when both sizes are zero.
 */
package com.zenvarex.primemanager.View.System;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {


    public SquareFrameLayout(@NonNull Context context) {
        super(context);
    }

    public SquareFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int newSquareSize;
        // Both spec sizes are zero, as with UNSPECIFIED specs, so the children are measured
        // normally first and the smaller measured side becomes the square. For example, content
        // measured 200 by 120 is set to 120 by 120 without measuring the children again.
        if (width == 0 && height == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            newSquareSize = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(newSquareSize, newSquareSize);

        } else {
            // When both sizes are known the smaller one wins, so 400 by 300 gives 300. When one
            // size is zero the other is used, so 0 by 250 gives 250. The side is then forced as
            // EXACTLY in both directions, which drops the parent's modes.
            newSquareSize = width != 0 && height != 0 ? Math.min(width, height) : Math.max(width, height);
            int newMeasureSpec = MeasureSpec.makeMeasureSpec(newSquareSize, MeasureSpec.EXACTLY);
            super.onMeasure(newMeasureSpec, newMeasureSpec);
        }

    }
}
