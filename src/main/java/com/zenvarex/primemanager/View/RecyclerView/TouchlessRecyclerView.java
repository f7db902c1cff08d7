/*
 * A RecyclerView that draws its list but takes no touch input. Returning false from
 * dispatchTouchEvent skips RecyclerView's own dispatch, so neither scrolling nor the children's
 * click handlers see any event.
 */
package com.zenvarex.primemanager.View.RecyclerView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TouchlessRecyclerView extends RecyclerView {


    public TouchlessRecyclerView(Context context) {
        super(context);
    }


    public TouchlessRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public TouchlessRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Swallows every touch event so the list cannot be interacted with
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // False also tells the parent the event was not consumed, so the parent stays free to
        // handle the gesture.
        return false;
    }
}
