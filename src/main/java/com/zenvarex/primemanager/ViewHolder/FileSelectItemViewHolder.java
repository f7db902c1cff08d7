/*
 * Holds the image and title of a file-select item, which ButterKnife fills instead of manual
 * lookups. The selector and listener go to BaseFileViewHolder first.
 */
package com.zenvarex.primemanager.ViewHolder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bignerdranch.android.multiselector.MultiSelector;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.ViewHolder.file.BaseFileViewHolder;
import com.zenvarex.primemanager.listener.ViewActionListener;

public class FileSelectItemViewHolder extends BaseFileViewHolder {

    /**
     * Nullable makes the binding optional, so a layout without this id leaves the field null
     * instead of failing.
     */
    @BindView(R.id.select_file_item_image)
    @Nullable
    public ImageView imageView;


    @BindView(R.id.select_file_item_text_view)
    @Nullable
    public TextView title;


    public FileSelectItemViewHolder(@NonNull View itemView, MultiSelector selectionManager, ViewActionListener listener) {
        super(itemView, selectionManager, listener);
        // Binding runs after the super call, so both fields are still null while the super
        // constructor runs.
        ButterKnife.bind(this, itemView);
    }
}
