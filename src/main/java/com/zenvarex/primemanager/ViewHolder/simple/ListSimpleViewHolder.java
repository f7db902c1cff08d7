/*
 * Caches the image view and two text views of one list-style item in the simple lists; clicks and
 * selection go through BaseSimpleViewHolder.
 */
package com.zenvarex.primemanager.ViewHolder.simple;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bignerdranch.android.multiselector.MultiSelector;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.listener.ViewActionListener;

public class ListSimpleViewHolder extends BaseSimpleViewHolder {
    public ImageView imageView;
    public TextView primaryText;
    public TextView secondaryText;

    public ListSimpleViewHolder(@NonNull View itemView) {
        // This constructor does no lookups and sets up no click handling, so imageView and both
        // text fields stay null.
        super(itemView);
    }

    public ListSimpleViewHolder(@NonNull View itemView, MultiSelector selection, ViewActionListener listener) {
        super(itemView, selection, listener);
        imageView = itemView.findViewById(R.id.simple_list_item_image_view);
        primaryText = itemView.findViewById(R.id.simple_list_item_text_view);
        secondaryText = itemView.findViewById(R.id.simple_list_item_secondary_text_view);
    }
}
