/*
 * Caches a folder row's image view and two text views, and overrides click handling from
 * BaseFileViewHolder: a tap goes straight to the listener, while a long press is left unhandled.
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

public class CategoryFolderViewHolder extends BaseFileViewHolder {

    public TextView primaryTextView;
    public ImageView imageView;
    public TextView secondaryTextView;

    public CategoryFolderViewHolder(@NonNull View itemView, MultiSelector selectionManager, ViewActionListener clickListener) {
        super(itemView, selectionManager, clickListener);
        primaryTextView = itemView.findViewById(R.id.category_folder_item_primary_text_view);
        imageView = itemView.findViewById(R.id.category_folder_item_image_view);
        secondaryTextView = itemView.findViewById(R.id.category_folder_item_secondary_text_view);
    }

    @Override
    public void onClick(View v) {
        // No listener may have been supplied, so a tap is simply dropped in that case instead of
        // failing on a null call.
        if (getClickListener() != null) {
            getClickListener().onViewClicked(v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
