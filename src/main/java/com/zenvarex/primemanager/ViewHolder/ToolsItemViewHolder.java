/*
 * Holds the icon and label of a tools list item, looked up once by id in the constructor. It sets
 * no listeners on the item view.
 */
package com.zenvarex.primemanager.ViewHolder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvarex.primemanager.R;

public class ToolsItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public TextView primaryText;

    public ToolsItemViewHolder(@NonNull View itemView) {
        super(itemView);
        primaryText = itemView.findViewById(R.id.tools_list_item_primary_text_view);
        imageView = itemView.findViewById(R.id.tools_list_item_image_view);
    }
}
