/*
 * Caches the child views of a folder-shortcut row: title and path text, a nested RecyclerView
 * inside a MaxHeightLinearLayout, an empty-folder view, and view-all and remove controls. Each is
 * looked up once in the constructor and exposed as a public field for binding code to fill and
 * wire.
 */
package com.zenvarex.primemanager.ViewHolder.DriveViewHolder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.View.System.MaxHeightLinearLayout;

public class DriveFolderShortcutViewHolder extends RecyclerView.ViewHolder {

    /**
     * This nested list lives inside this row, and its enclosing layout is held separately in
     * recyclerLayout.
     */
    public RecyclerView recyclerView;
    public TextView titleView;
    public TextView pathView;
    public TextView viewAllButton;
    public View emptyFolderView;
    public ImageView removeButton;
    public MaxHeightLinearLayout recyclerLayout;

    public DriveFolderShortcutViewHolder(@NonNull View itemView) {
        super(itemView);
        // findViewById returns null when an id is absent from the inflated layout, so each field
        // is only set if the row layout contains that id.
        recyclerView = itemView.findViewById(R.id.drive_folder_shortcut_item_recycler_view);
        titleView = itemView.findViewById(R.id.drive_folder_shortcut_item_title_text_view);
        pathView = itemView.findViewById(R.id.drive_folder_shortcut_item_path_text_view);
        viewAllButton = itemView.findViewById(R.id.drive_folder_shortcut_item_view_all_button);
        emptyFolderView = itemView.findViewById(R.id.drive_folder_shortcut_item_empty_folder_view);
        removeButton = itemView.findViewById(R.id.drive_folder_shortcut_item_remove_button);
        recyclerLayout = itemView.findViewById(R.id.drive_folder_shortcut_item_recycler_layout);
    }
}
