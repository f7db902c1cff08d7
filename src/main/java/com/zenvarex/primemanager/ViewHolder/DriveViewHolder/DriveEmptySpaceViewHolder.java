/*
 * Sizes a spacer row. The height is kept in dp, and each constructor call or setHeight call
 * converts it to pixels and replaces the container's layout params, keeping the full parent width.
 */
package com.zenvarex.primemanager.ViewHolder.DriveViewHolder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.util.DeviceUtils;

public class DriveEmptySpaceViewHolder extends RecyclerView.ViewHolder {

    private static final int DEFAULT_HEIGHT = 8; // dp

    private ViewGroup container;
    private int height;

    public DriveEmptySpaceViewHolder(@NonNull View itemView) {
        // With no height argument, this delegates to the two-argument constructor, so both paths
        // share the same lookup and sizing steps.
        this(itemView, DEFAULT_HEIGHT);
    }

    public DriveEmptySpaceViewHolder(@NonNull View itemView, int height) {
        super(itemView);
        container = itemView.findViewById(R.id.drive_empty_space_item_layout);
        this.height = height;
        // Applied at construction, so the row has its height before its first layout and not only
        // after setHeight.
        updateLayoutParams();
    }

    private void updateLayoutParams() {
        // Builds fresh FrameLayout params on every call, so any params set on the container before
        // are replaced rather than merged; a height of 8 becomes DeviceUtils.dpToPx(8f, context)
        // pixels.
        container.setLayoutParams(
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DeviceUtils.dpToPx((float) height, itemView.getContext())));
    }

    public void setHeight(int height) {
        // The field must be updated before updateLayoutParams runs, because that method reads
        // height rather than taking it as an argument.
        this.height = height;
        updateLayoutParams();
    }
}
