/*
 * Holds the icon, title and marker views of a list-type row in the navigation drawer, found once
 * per inflated row.
 */
package com.zenvarex.primemanager.ViewHolder.navdrawer;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvarex.primemanager.R;

public class ListNavViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public TextView titleText;
    public View marker;

    public ListNavViewHolder(@NonNull View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.nav_drawer_list_item_image_view);
        titleText = itemView.findViewById(R.id.nav_drawer_list_item_text_view);
        // Uses the same marker id as the category and drive rows rather than a list-specific one.
        marker = itemView.findViewById(R.id.nav_drawer_item_marker);
    }
}
