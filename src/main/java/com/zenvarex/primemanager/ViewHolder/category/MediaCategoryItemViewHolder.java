/*
 * Caches a media tile's cover view, image view and item layout on top of BaseFileViewHolder, which
 * receives the MultiSelector and ViewActionListener. It looks up the same cover and image ids as
 * MediaCategoryFileViewHolder but derives from a different base.
 */
package com.zenvarex.primemanager.ViewHolder.category;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.bignerdranch.android.multiselector.MultiSelector;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.ViewHolder.file.BaseFileViewHolder;
import com.zenvarex.primemanager.listener.ViewActionListener;

public class MediaCategoryItemViewHolder extends BaseFileViewHolder {

    public View coverView;
    public ImageView imageView;
    public View itemLayout;

    public MediaCategoryItemViewHolder(@NonNull View itemView, MultiSelector selectionManager, ViewActionListener clickListener) {
        super(itemView, selectionManager, clickListener);
        coverView = itemView.findViewById(R.id.media_category_file_item_cover);
        imageView = itemView.findViewById(R.id.media_category_file_item_image_view);
        itemLayout = itemView.findViewById(R.id.media_category_file_item);
    }
}
