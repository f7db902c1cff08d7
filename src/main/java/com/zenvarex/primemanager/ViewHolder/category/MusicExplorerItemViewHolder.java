/*
 * Caches a music explorer row's text view, image view and the view behind the image, and hands the
 * MultiSelector and ViewActionListener to SelectableViewHolder. The lookups happen once per
 * holder, so recycled rows reuse these references when rebound.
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

public class MusicExplorerItemViewHolder extends SelectableViewHolder {

    public TextView textView;
    public View backgroundView;
    public ImageView imageView;

    public MusicExplorerItemViewHolder(@NonNull View itemView, MultiSelector selectionManager, ViewActionListener clickListener) {
        super(itemView, selectionManager, clickListener);
        textView = itemView.findViewById(R.id.music_explorer_item_text_view);
        backgroundView = itemView.findViewById(R.id.music_explorer_item_image_background);
        imageView = itemView.findViewById(R.id.music_explorer_item_image_view);
    }
}
