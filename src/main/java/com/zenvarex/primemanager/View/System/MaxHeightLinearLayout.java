/*
 * A LinearLayout whose height can be capped. setMaxHeight stores a limit, and onMeasure rewrites
 * the incoming height spec before LinearLayout measures, so the height LinearLayout works with is
 * cut to that limit. A value of zero or less, including the default of -1, leaves the spec
 * untouched.
 */
package com.zenvarex.primemanager.View.System;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxHeightLinearLayout extends LinearLayout {

    /**
     * Any value that is not positive means no cap, because onMeasure checks maxHeight > 0.
     */
    private int maxHeight = -1;

    public MaxHeightLinearLayout(Context context) {
        super(context);
    }

    public MaxHeightLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MaxHeightLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public int getMaxHeight() {
        return this.maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.maxHeight > 0) {
            final int hSize = MeasureSpec.getSize(heightMeasureSpec);
            final int hMode = MeasureSpec.getMode(heightMeasureSpec);

            switch (hMode) {
                case MeasureSpec.AT_MOST:
                    // AT_MOST keeps its mode and takes the smaller bound: a 900 px cap under a 600
                    // px parent stays 600, and under a 1200 px parent it becomes 900.
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(hSize, maxHeight), MeasureSpec.AT_MOST);
                    break;
                case MeasureSpec.UNSPECIFIED:
                    // The parent gives no bound here, so the cap becomes an AT_MOST bound and the
                    // content can still measure shorter than it.
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
                    break;
                case MeasureSpec.EXACTLY:
                    // An exact height is cut down too, so an exact 1000 px with a 400 px cap
                    // measures 400.
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(hSize, maxHeight), MeasureSpec.EXACTLY);
                    break;
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxHeight(int value) {
        // The new value takes effect on the next measure pass, because this setter does not
        // request a layout itself.
        this.maxHeight = value;
    }
}
