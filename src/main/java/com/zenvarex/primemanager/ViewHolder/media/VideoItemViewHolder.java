/*
 * Caches a video row's thumbnail, title, size and duration views, plus the view behind the
 * duration, on top of BaseFileViewHolder, which gets the MultiSelector and ViewActionListener.
 * Every lookup runs once in the constructor, and a missing id leaves its field null, so binding
 * code has to match the inflated layout.
 */
package com.zenvarex.primemanager.ViewHolder.media;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bignerdranch.android.multiselector.MultiSelector;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.ViewHolder.file.BaseFileViewHolder;
import com.zenvarex.primemanager.listener.ViewActionListener;

public class VideoItemViewHolder extends BaseFileViewHolder {

    public View durationBackground;
    public TextView titleView;
    public ImageView thumbnailView;
    public TextView durationView;
    public TextView sizeView;

    public VideoItemViewHolder(@NonNull View itemView, MultiSelector selectionManager, ViewActionListener clickListener) {
        super(itemView, selectionManager, clickListener);
        durationBackground = itemView.findViewById(R.id.video_item_duration_background);
        titleView = itemView.findViewById(R.id.video_item_title_text_view);
        thumbnailView = itemView.findViewById(R.id.video_item_image_view);
        durationView = itemView.findViewById(R.id.video_item_duration_text_view);
        sizeView = itemView.findViewById(R.id.video_item_size_text_view);
    }
}
