/*
 * An image view whose height is always measured as half its width.
 */
package com.zenvarex.primemanager.View.System;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class HalfHeightImageView extends AppCompatImageView {

    public HalfHeightImageView(@NonNull Context context) {
        super(context);
    }

    public HalfHeightImageView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HalfHeightImageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is rebuilt from the width spec, taking half the width size with the
        // width's mode, and the parent's height spec is ignored. For example, EXACTLY 300 wide
        // gives EXACTLY 150 high, and integer division turns 301 into 150.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) / 2,
                MeasureSpec.getMode(widthMeasureSpec)));
    }
}
