/*
 * Extends BaseFileViewHolder for category file rows, forwarding the MultiSelector and
 * ViewActionListener unchanged and caching only an image view and one text view. Click handling is
 * not overridden here, so whatever BaseFileViewHolder defines applies.
 */
package com.zenvarex.primemanager.ViewHolder.category;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bignerdranch.android.multiselector.MultiSelector;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.ViewHolder.file.BaseFileViewHolder;
import com.zenvarex.primemanager.listener.ViewActionListener;

public class CategoryFileViewHolder extends BaseFileViewHolder {

    public ImageView imageView;
    public TextView primaryTextView;

    public CategoryFileViewHolder(@NonNull View itemView, MultiSelector selectionManager, ViewActionListener clickListener) {
        super(itemView, selectionManager, clickListener);
        imageView = itemView.findViewById(R.id.category_file_item_image_view);
        primaryTextView = itemView.findViewById(R.id.category_file_item_primary_text_view);
    }
}
