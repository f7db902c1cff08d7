/*
 * Draws a separator drawable below every visible list row when enabled. Drawing is off until
 * setDrawDivider(true) is called, and the flag is checked on every draw pass.
 */
package com.zenvarex.primemanager.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvarex.primemanager.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    @Nullable
    private Drawable divider;
    private boolean drawDivider = false;

    public DividerItemDecoration(@NonNull Context context) {
        divider = ResourcesCompat.getDrawable(context.getResources(), R.drawable.separator, null);
    }

    public void setDrawDivider(boolean draw) {
        drawDivider = draw;
    }

    public boolean getDrawDivider() {
        return drawDivider;
    }

    /**
     * Drawn beneath the rows, so a row overlapping the strip hides it.
     */
    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, RecyclerView.State state) {
        if (drawDivider) {
            final int left = parent.getPaddingLeft();
            // The strip spans the list's inner width: width 1080 with 16 px padding on each side
            // gives left 16 and right 1064.
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);

                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The strip starts below the row's bottom margin: bottom 200 and margin 8 give top
                // 208, and a drawable of intrinsic height 2 ends it at 210.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

}
