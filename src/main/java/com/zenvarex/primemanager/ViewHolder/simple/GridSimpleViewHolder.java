/*
 * Caches the image view, its FrameLayout and two text views of one grid-style item in the simple
 * lists; clicks and selection go through BaseSimpleViewHolder.
 */
package com.zenvarex.primemanager.ViewHolder.simple;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bignerdranch.android.multiselector.MultiSelector;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.listener.ViewActionListener;

public class GridSimpleViewHolder extends BaseSimpleViewHolder {
    public ImageView imageView;
    public TextView primaryText;
    public TextView secondaryText;
    public FrameLayout imageLayout;

    public GridSimpleViewHolder(@NonNull View itemView, MultiSelector selection, ViewActionListener listener) {
        super(itemView, selection, listener);
        imageView = itemView.findViewById(R.id.simple_grid_item_image_view);
        primaryText = itemView.findViewById(R.id.simple_grid_item_primary_text_view);
        secondaryText = itemView.findViewById(R.id.simple_grid_item_secondary_text_view);
        // All four ids belong to the simple grid layout; a different layout leaves the missing
        // fields null.
        imageLayout = itemView.findViewById(R.id.simple_grid_item_image_view_layout);
    }
}
