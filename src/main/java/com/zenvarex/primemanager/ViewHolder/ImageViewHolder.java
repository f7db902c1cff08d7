/*
 * Holds the one image view of an image item, found by id once in the constructor. The selector and
 * listener go to BaseFileViewHolder unchanged.
 */
package com.zenvarex.primemanager.ViewHolder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.bignerdranch.android.multiselector.MultiSelector;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.ViewHolder.file.BaseFileViewHolder;
import com.zenvarex.primemanager.listener.ViewActionListener;

public class ImageViewHolder extends BaseFileViewHolder {
    public ImageView imageView;

    public ImageViewHolder(@NonNull View itemView, MultiSelector selectionManager, ViewActionListener listener) {
        super(itemView, selectionManager, listener);
        imageView = itemView.findViewById(R.id.image_view_layout_image_view);
    }
}
