/*
 * A ViewPager that always jumps to a page instead of animating. Both setCurrentItem overloads call
 * the super method with smoothScroll false, so a caller's true is dropped.
 */
package com.zenvarex.primemanager.View.System;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class NoSmoothViewPager extends ViewPager {
    public NoSmoothViewPager(Context context) {
        super(context);
    }

    public NoSmoothViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }


}
