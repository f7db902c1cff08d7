/*
 * Holds the image and two text views of an album item so an adapter can bind them without repeated
 * lookups. The selector and listener go straight to BaseFileViewHolder.
 */
package com.zenvarex.primemanager.ViewHolder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bignerdranch.android.multiselector.MultiSelector;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.ViewHolder.file.BaseFileViewHolder;
import com.zenvarex.primemanager.listener.ViewActionListener;

public class AlbumItemViewHolder extends BaseFileViewHolder {
    public ImageView imageView;
    public TextView primaryText;
    public TextView secondaryText;

    public AlbumItemViewHolder(@NonNull View itemView, MultiSelector selectionManager, ViewActionListener
            listener) {
        super(itemView, selectionManager, listener);
        // Each lookup runs once per holder, and an id missing from the inflated layout leaves its
        // field null.
        imageView = itemView.findViewById(R.id.album_item_image_view);
        primaryText = itemView.findViewById(R.id.album_item_primary_text_view);
        secondaryText = itemView.findViewById(R.id.album_item_secondary_text_view);
    }

}
