/*
 * A LinearLayout measured as a square. When the parent gives sizes, the side is picked from the
 * width and height spec sizes and forced as EXACTLY on both. When both sizes are zero, the side is
 * taken from the measured content instead.
 */
package com.zenvarex.primemanager.View.System;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SquareRelativeLayout extends LinearLayout {


    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument LinearLayout constructor exists from API 21 onward, which is what
     * TargetApi(21) marks.
     */
    @TargetApi(21)
    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int newSquareSize;
        // No size comes from the parent, so the content is measured first. Content of 90 by 140
        // then becomes 90 by 90.
        if (width == 0 && height == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            newSquareSize = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(newSquareSize, newSquareSize);

        } else {
            // The smaller of two non-zero sizes wins, so 500 by 320 gives 320. A single non-zero
            // size is used as it is.
            newSquareSize = width != 0 && height != 0 ? Math.min(width, height) : Math.max(width, height);
            int newMeasureSpec = MeasureSpec.makeMeasureSpec(newSquareSize, MeasureSpec.EXACTLY);
            super.onMeasure(newMeasureSpec, newMeasureSpec);
        }

    }
}
