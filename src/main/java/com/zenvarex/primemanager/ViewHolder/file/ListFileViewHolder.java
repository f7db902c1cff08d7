/*
 * Caches the image view and three text views of one list-style file row for binding, and passes
 * the selection and listener up to BaseFileViewHolder.
 */
package com.zenvarex.primemanager.ViewHolder.file;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bignerdranch.android.multiselector.MultiSelector;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.listener.ViewActionListener;

public class ListFileViewHolder extends BaseFileViewHolder {
    public ImageView imageView;
    public TextView primaryText;
    public TextView secondaryText;
    public TextView thirdText;

    public ListFileViewHolder(@NonNull View itemView, MultiSelector selection, ViewActionListener listener) {
        super(itemView, selection, listener);
        // These ids belong to the list layout and differ from the grid ones, so a grid item view
        // here would leave every field null.
        imageView = itemView.findViewById(R.id.file_list_item_image_view);
        primaryText = itemView.findViewById(R.id.file_list_item_primary_text_view);
        secondaryText = itemView.findViewById(R.id.file_list_item_secondary_text_view);
        thirdText = itemView.findViewById(R.id.file_list_item_third_text_view);
    }
}
