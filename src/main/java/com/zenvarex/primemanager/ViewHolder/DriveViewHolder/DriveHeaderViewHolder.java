/*
 * Keeps the title TextView of a header row, found once in the constructor so binding only has to
 * set its text.
 */
package com.zenvarex.primemanager.ViewHolder.DriveViewHolder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvarex.primemanager.R;

public class DriveHeaderViewHolder extends RecyclerView.ViewHolder {

    public TextView headerTitle;

    public DriveHeaderViewHolder(@NonNull View itemView) {
        super(itemView);

        headerTitle = itemView.findViewById(R.id.drive_item_header_title_text_view);
    }
}
