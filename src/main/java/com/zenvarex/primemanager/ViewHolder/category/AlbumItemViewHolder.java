/*
 * Adds an album row's image view and two text views to SelectableViewHolder, passing the
 * MultiSelector and ViewActionListener straight to it. All three lookups run once when the holder
 * is created.
 */
package com.zenvarex.primemanager.ViewHolder.category;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bignerdranch.android.multiselector.MultiSelector;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.ViewHolder.SelectableViewHolder;
import com.zenvarex.primemanager.listener.ViewActionListener;

public class AlbumItemViewHolder extends SelectableViewHolder {

    public ImageView imageView;
    public TextView primaryTextView;
    public TextView secondaryTextView;

    public AlbumItemViewHolder(@NonNull View itemView, MultiSelector selectionManager, ViewActionListener clickListener) {
        super(itemView, selectionManager, clickListener);
        imageView = itemView.findViewById(R.id.album_item_image_view);
        primaryTextView = itemView.findViewById(R.id.album_item_primary_text_view);
        secondaryTextView = itemView.findViewById(R.id.album_item_secondary_text_view);
    }
}
