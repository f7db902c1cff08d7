/*
 * Wraps a row view without looking up any child views, only handing it to RecyclerView.ViewHolder
 * so the list can recycle it.
 */
package com.zenvarex.primemanager.ViewHolder.DriveViewHolder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DriveBlankViewHolder extends RecyclerView.ViewHolder {

    public DriveBlankViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
