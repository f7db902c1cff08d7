/*
 * Lists FileItem entries in two row styles. Directories use folder_list_item with a
 * FolderItemViewHolder that shows only the name; other files use file_list_item with a
 * ListFileViewHolder that shows the name, formatted size and an icon. getItemViewType and
 * onBindViewHolder both decide by isDirectory at the same position, which keeps each holder cast
 * matched to the holder onCreateViewHolder built.
 */
package com.zenvarex.primemanager.list.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.ViewHolder.FolderItemViewHolder;
import com.zenvarex.primemanager.ViewHolder.SelectableViewHolder;
import com.zenvarex.primemanager.ViewHolder.file.ListFileViewHolder;
import com.zenvarex.primemanager.adapter.base.SelectableAdapter;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.listener.ViewActionListener;
import com.zenvarex.primemanager.util.SizeFormatter;
import com.zenvarex.primemanager.util.ThumbnailLoader;

import java.util.ArrayList;

public class FileListAdapter extends SelectableAdapter {

    /**
     * These view type ids are returned by getItemViewType and compared in onCreateViewHolder.
     */
    private static final int TYPE_FILE = 0;
    private static final int TYPE_FOLDER = 1;

    public FileListAdapter(ArrayList list, Context context, ViewActionListener listener) {
        super(list, context, listener);
    }

    @Override
    @Nullable
    protected View decorateItemView(View view) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FileItem data = getFileItem(position);
        if (data == null) return;
        // The cast below relies on getItemViewType having returned TYPE_FOLDER for this same
        // position. The list must therefore not change between creation and binding without
        // notifying the adapter.
        if(data.isDirectory()) {
            FolderItemViewHolder viewHolder = (FolderItemViewHolder) holder;
            viewHolder.titleText.setText(data.getName());
        }else {
            ListFileViewHolder viewHolder = (ListFileViewHolder) holder;
            viewHolder.primaryText.setText(data.getName());
            viewHolder.secondaryText.setText(SizeFormatter.formatSize(data.getSize()));
            ThumbnailLoader.loadFileIcon(viewHolder.imageView,data,getContext());
        }
    }

    @Override
    public int getItemViewType(int position) {
        FileItem data = getFileItem(position);
        // A missing item counts as a file. A directory at position 2 yields 1, while a regular
        // file or an out-of-range position yields 0.
        if(data != null && data.isDirectory())
            return TYPE_FOLDER;
        else return TYPE_FILE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than TYPE_FOLDER goes to the file branch, so a non-null holder is
        // returned for every type.
        SelectableViewHolder holder = null;
        View view;
        if(viewType == TYPE_FOLDER){
            view = LayoutInflater.from(getContext()).inflate(R.layout.folder_list_item, parent, false);
            holder = new FolderItemViewHolder(view,getSelection(),getListener());
        }else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.file_list_item, parent, false);
            holder = new ListFileViewHolder(view,getSelection(),getListener());
        }
        return holder;
    }

    @Override
    @Nullable
    public Object getItem(int position) {
        return getFileItem(position);
    }

    @Nullable
    public FileItem getFileItem(int position) {
        FileItem item = null;
        ArrayList<FileItem> items = getItems();
        // Both bounds are checked, so negative positions and positions at or past the end return
        // null instead of throwing.
        if(items != null && position >= 0 && position < items.size())
            item = items.get(position);
        return item;
    }
}
