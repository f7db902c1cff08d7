/*
 * Caches the image view and two text views of one grid-style file item, so the adapter can bind
 * them without repeated lookups; selection and clicks are left to BaseFileViewHolder.
 */
package com.zenvarex.primemanager.ViewHolder.file;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bignerdranch.android.multiselector.MultiSelector;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.listener.ViewActionListener;

public class GridFileViewHolder extends BaseFileViewHolder {
    public ImageView imageView;
    public TextView primaryText;
    public TextView secondaryText;

    public GridFileViewHolder(@NonNull View itemView, MultiSelector selection, ViewActionListener listener) {
        super(itemView, selection, listener);
        // Each lookup yields null when the inflated layout lacks that id, so itemView must be the
        // grid file item layout.
        imageView = itemView.findViewById(R.id.file_grid_item_image_view);
        primaryText = itemView.findViewById(R.id.file_grid_item_text_view);
        secondaryText = itemView.findViewById(R.id.file_grid_item_secondary_text_view);
    }
}
