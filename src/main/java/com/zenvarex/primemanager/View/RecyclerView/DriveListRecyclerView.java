/*
 * A RecyclerView that keeps RecyclerView's behaviour as it is: each constructor passes its
 * arguments straight to the matching super constructor. Its extra state gets its starting values
 * in the field declarations, so every constructor path starts from the same values.
 */
package com.zenvarex.primemanager.View.RecyclerView;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DriveListRecyclerView extends RecyclerView {

    /**
     * Starts true, so a newly built view begins with this flag set.
     */
    private boolean scrollEnabled = true;
    private boolean layoutPending;


    @NonNull
    private Runnable pendingLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Setting the flag is the Runnable's only effect, so whatever runs it marks a layout
            // as pending.
            layoutPending = true;
        }
    };

    private int columns = 1;

    public DriveListRecyclerView(Context context) {
        super(context);
    }

    public DriveListRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DriveListRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
