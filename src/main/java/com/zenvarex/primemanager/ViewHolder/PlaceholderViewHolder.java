/*
 * A ViewHolder that only wraps the item view it is given, with no child views or listeners.
 */
package com.zenvarex.primemanager.ViewHolder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PlaceholderViewHolder extends RecyclerView.ViewHolder {
    public PlaceholderViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
