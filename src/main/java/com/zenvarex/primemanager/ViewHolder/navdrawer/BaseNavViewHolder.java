/*
 * Package-private base for navigation drawer rows that expose a background view, looked up once
 * when the row is created.
 */
package com.zenvarex.primemanager.ViewHolder.navdrawer;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvarex.primemanager.R;

class BaseNavViewHolder extends RecyclerView.ViewHolder {
    public View background;

    public BaseNavViewHolder(@NonNull View itemView) {
        super(itemView);
        background = itemView.findViewById(R.id.nav_drawer_item_background);
        // Rows without that id get a new detached LinearLayout, so background is never null after
        // construction, but that view is not attached to the row here.
        if (background == null)
            background = new LinearLayout(itemView.getContext());
    }
}
