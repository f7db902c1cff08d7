/*
 * Holds the icon and label of a drive shortcut item. Both are found once by id when the holder is
 * created, and the holder adds no listeners.
 */
package com.zenvarex.primemanager.ViewHolder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvarex.primemanager.R;

public class DriveShortcutViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;
    public TextView textView;

    public DriveShortcutViewHolder(@NonNull View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.drive_shortcut_item_file_item_image_view);
        textView = itemView.findViewById(R.id.drive_shortcut_item_file_item_text_view);
    }


}
