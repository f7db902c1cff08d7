/*
 * An image view whose height spec is taken from its width spec.
 */
package com.zenvarex.primemanager.View.System;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SquareImageView extends AppCompatImageView {

    public SquareImageView(@NonNull Context context) {
        super(context);
    }

    public SquareImageView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    // Height uses the width spec so the view stays square
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Because the width spec is passed for both dimensions, the parent's height constraint
        // never reaches ImageView. An EXACTLY 180 px width yields an EXACTLY 180 px height spec.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);

    }
}
