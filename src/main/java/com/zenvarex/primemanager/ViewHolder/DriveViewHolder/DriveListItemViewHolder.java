/*
 * Caches the views of one list row: an image, title and size texts, a container, and a circular
 * progress bar with its LinearLayout parent. The lookups run once in the constructor, so rebinding
 * a recycled row only changes what these fields show.
 */
package com.zenvarex.primemanager.ViewHolder.DriveViewHolder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jackandphantom.circularprogressbar.CircleProgressbar;
import com.zenvarex.primemanager.R;

public class DriveListItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * This is a CircleProgressbar from the circularprogressbar library, while progressParent holds
     * its enclosing LinearLayout as a separate reference.
     */
    public CircleProgressbar progressBar;
    public LinearLayout progressParent;
    public ImageView imageView;
    public TextView titleView;
    public TextView sizeView;
    public View container;

    public DriveListItemViewHolder(@NonNull View itemView) {
        super(itemView);
        progressBar = itemView.findViewById(R.id.drive_list_item_progress);
        titleView = itemView.findViewById(R.id.drive_list_item_title);
        sizeView = itemView.findViewById(R.id.drive_list_item_size);
        progressParent = itemView.findViewById(R.id.drive_list_item_progress_parent);
        imageView = itemView.findViewById(R.id.drive_list_item_image);
        container = itemView.findViewById(R.id.drive_list_item_container);
    }
}
