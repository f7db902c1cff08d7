/*
 * Shows files as list rows holding the name, the modified text, a third line with the children
 * label for folders or the size text for files, and a thumbnail, then hands the holder to
 * BaseFileAdapter's binding. Holders are built with the adapter's selection and listener, and
 * decorateItemView returns the row's inner container view.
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
import com.zenvarex.primemanager.ViewHolder.file.ListFileViewHolder;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.listener.ViewActionListener;

import java.util.ArrayList;

public class ListFileAdapter extends BaseFileAdapter<ListFileViewHolder> {
    public ListFileAdapter(ArrayList<FileItem> files, Context context, ViewActionListener viewActionListener) {
        super(files, context, viewActionListener);

    }

    @Override
    @Nullable
    protected View decorateItemView(@Nullable View view) {
        // A null view gives null; otherwise the file_list_item_container child, or null if the
        // layout lacks it.
        return view != null?view.findViewById(R.id.file_list_item_container):null;
    }

    @NonNull
    public ListFileViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_list_item, parent, false);

        // Every holder shares this adapter's selection object and listener.
        return new ListFileViewHolder(view, this.getSelection(), this.getListener());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, int position) {
        // Out-of-range positions and null files leave the views unfilled; the base bind still runs
        // afterwards.
        if(position < this.getItems().size()) {
            FileItem file = this.getFileItem(position);
            ListFileViewHolder holder = (ListFileViewHolder) h;
            if(file != null) {
                holder.primaryText.setText(file.getName());
                this.loadThumbnail(holder.imageView, file);
                holder.thirdText.setText(R.string.empty_string);
                holder.secondaryText.setText(file.getModifiedText());
                // The third line shows the children label for folders and the size text for files,
                // replacing the empty string set above.
                if(file.isDirectory()) {
                    holder.thirdText.setText(file.getChildrenLabel());
                } else {
                    holder.thirdText.setText(file.getSizeText());
                }
            }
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
