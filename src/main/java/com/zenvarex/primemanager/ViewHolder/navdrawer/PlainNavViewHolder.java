/*
 * Wraps a navigation drawer row that needs no view references, keeping only the item view.
 */
package com.zenvarex.primemanager.ViewHolder.navdrawer;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PlainNavViewHolder extends RecyclerView.ViewHolder {
    public PlainNavViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
