/*
 * Holds the title, icon, count and marker views of a category row in the navigation drawer, each
 * looked up once when the row is created.
 */
package com.zenvarex.primemanager.ViewHolder.navdrawer;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvarex.primemanager.R;

public class CategoryNavViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public ImageView imageView;
    public TextView countText;
    public View marker;

    public CategoryNavViewHolder(@NonNull View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.nav_drawer_category_item_text_view);
        imageView = itemView.findViewById(R.id.nav_drawer_category_item_image_view);
        countText = itemView.findViewById(R.id.nav_drawer_category_item_count_text_view);
        // The marker id is the same one the drive and list rows use, so one id serves all three
        // row kinds.
        marker = itemView.findViewById(R.id.nav_drawer_item_marker);
    }
}
