/*
 * Holds the views of a drive row in the navigation drawer: icon, title, a ColoredProgressBar, an
 * info text view and the shared marker, each found once per inflated row.
 */
package com.zenvarex.primemanager.ViewHolder.navdrawer;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.View.ColoredProgressBar;

public class DriveNavViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public TextView titleText;
    public TextView progressInfoText;
    public ColoredProgressBar progressBar;
    public View marker;

    public DriveNavViewHolder(@NonNull View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.nav_drawer_drive_item_image_view);
        titleText = itemView.findViewById(R.id.nav_drawer_drive_item_text_view);
        // Any of these fields stays null if the layout lacks that id, so binding code must be
        // given the drive row layout.
        progressBar = itemView.findViewById(R.id.nav_drawer_drive_item_progress_bar);
        marker = itemView.findViewById(R.id.nav_drawer_item_marker);
        progressInfoText = itemView.findViewById(R.id.nav_drawer_drive_item_progress_info_text_view);
    }
}
