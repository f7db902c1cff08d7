/*
 * Holds the image, background and two text views of a drive category item. They are looked up once
 * by id in the constructor so binding can set them directly. This holder has no click or selection
 * handling of its own.
 */
package com.zenvarex.primemanager.ViewHolder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvarex.primemanager.R;

public class DriveCategoryViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;
    public View background;
    public TextView primaryText;
    public TextView secondaryText;

    public DriveCategoryViewHolder(@NonNull View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.drive_category_item_image_view);
        // Typed as a plain View, so any kind of view can serve as the background.
        background = itemView.findViewById(R.id.drive_category_item_background);
        primaryText = itemView.findViewById(R.id.drive_category_item_primary_text_view);
        secondaryText = itemView.findViewById(R.id.drive_category_item_secondary_text_view);
    }
}
