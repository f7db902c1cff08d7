/*
 * Holds a media tile's image view and cover view, passing the MultiSelector and ViewActionListener
 * to SelectableViewHolder. It looks up the same two ids as MediaCategoryItemViewHolder, but has no
 * field for the outer item layout.
 */
package com.zenvarex.primemanager.ViewHolder.media;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.bignerdranch.android.multiselector.MultiSelector;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.ViewHolder.SelectableViewHolder;
import com.zenvarex.primemanager.listener.ViewActionListener;

public class MediaCategoryFileViewHolder extends SelectableViewHolder {

    public ImageView imageView;
    public View coverView;

    public MediaCategoryFileViewHolder(@NonNull View itemView, MultiSelector selectionManager, ViewActionListener clickListener) {
        super(itemView, selectionManager, clickListener);
        imageView = itemView.findViewById(R.id.media_category_file_item_image_view);
        coverView = itemView.findViewById(R.id.media_category_file_item_cover);
    }
}
