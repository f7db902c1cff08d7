/*
 * Binds a search row's submit view and SearchView through ButterKnife instead of manual lookups,
 * and marks both fields Nullable so they may stay empty.
 */
package com.zenvarex.primemanager.ViewHolder.DriveViewHolder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvarex.primemanager.R;

public class DriveSearchItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.drive_search_item_submit)
    public @Nullable View submit;

    @BindView(R.id.drive_search_item_search_view)
    public @Nullable SearchView searchView;

    public DriveSearchItemViewHolder(@NonNull View itemView) {
        super(itemView);
        // ButterKnife.bind finds the matching _ViewBinding class and runs its constructor, which
        // assigns both annotated fields.
        ButterKnife.bind(this, itemView);
    }
}
