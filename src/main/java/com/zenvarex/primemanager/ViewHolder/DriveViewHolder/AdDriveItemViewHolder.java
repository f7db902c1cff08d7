/*
 * Holds a reference to one container view inside a list row, looked up once in the constructor so
 * binding code can place content in it without searching again.
 */
package com.zenvarex.primemanager.ViewHolder.DriveViewHolder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenvarex.primemanager.R;

public class AdDriveItemViewHolder extends RecyclerView.ViewHolder {

    public ViewGroup container;

    public AdDriveItemViewHolder(@NonNull View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.ad_drive_item_container);
    }
}
