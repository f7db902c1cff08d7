/*
 * Shows files as grid cells holding the file name, a second line with the children label for
 * folders or the size text for files, and a thumbnail, after which BaseFileAdapter's binding runs.
 * Holders are built with the adapter's selection and listener, and decorateItemView returns the
 * cell's inner container view.
 */
package com.zenvarex.primemanager.adapter.file;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.ViewHolder.file.GridFileViewHolder;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.listener.ViewActionListener;

import java.util.ArrayList;

public class GridFileAdapter extends BaseFileAdapter<GridFileViewHolder> {
    public GridFileAdapter(ArrayList<FileItem> files, Context context, ViewActionListener viewActionListener) {
        super(files, context, viewActionListener);
    }

    @Override
    @Nullable
    protected View decorateItemView(@Nullable View view) {
      // A null view gives null; otherwise the file_grid_item_container child, which findViewById
      // returns as null if the layout lacks it.
      return view != null ? view.findViewById(R.id.file_grid_item_container) : null;
    }

    @NonNull
    public GridFileViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_grid_item, parent, false);

        return new GridFileViewHolder(view, this.getSelection(), this.getListener());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, int position) {
        // Positions past the end skip the text and thumbnail, but the base bind below still runs.
        if(position < this.getItems().size()) {
            GridFileViewHolder holder = (GridFileViewHolder) h;
            FileItem file = this.getFileItem(position);
            holder.primaryText.setText(file.getName());
            // Folders show the children label where files show their size.
            if(file.isDirectory()) {
                holder.secondaryText.setText(file.getChildrenLabel());
            } else {
                holder.secondaryText.setText(file.getSizeText());
            }
            this.loadThumbnail(holder.imageView, file);
        }

        super.onBindViewHolder(h, position);
    }



    @Override
    public void highlightView(View view, boolean select) {
        super.highlightView(view, select);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return this.inflateViewHolder(parent, viewType);
    }
}
