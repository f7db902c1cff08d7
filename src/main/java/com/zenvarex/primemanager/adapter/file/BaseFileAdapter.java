/*
 * Shared base for the grid and list file adapters, built on SelectableAdapter, which is given the
 * items, context and listener. Subclasses inflate their own holders and bind each file's text, use
 * loadThumbnail for the icon, and then call this class's onBindViewHolder, which passes straight
 * to SelectableAdapter. addItems, removeItems and the item getters work on the list returned by
 * getItems and send full-list refreshes.
 */
package com.zenvarex.primemanager.adapter.file;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvarex.primemanager.adapter.base.SelectableAdapter;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.listener.ViewActionListener;
import com.zenvarex.primemanager.util.ThumbnailLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseFileAdapter <T extends RecyclerView.ViewHolder> extends SelectableAdapter {
    private boolean selectionMode;
    private ViewActionListener listener;

    public BaseFileAdapter(ArrayList items, Context context, ViewActionListener listener) {
        super(items, context,listener);
        this.selectionMode = false;
        this.listener = listener;
    }
    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, int position) {
        super.onBindViewHolder(h,position);
    }

    protected void loadThumbnail(ImageView imageView, FileItem file) {
        ThumbnailLoader.loadFileIcon(imageView, file, this.getContext());
    }

    /**
     * Removes every element equal to any given item, then rebinds the whole list; null or empty
     * input, or a missing or empty current list, changes nothing.
     */
    @Override
    public void removeItems(@Nullable List items) {
        ArrayList currentItems = this.getItems();
        if(currentItems != null && !currentItems.isEmpty() && items != null && !items.isEmpty()) {
            currentItems.removeAll(items);
            this.notifyDataSetChanged();
        }

    }

    /**
     * Returns null here; GridFileAdapter and ListFileAdapter override it with their own holders.
     */
    @Override
    @Nullable
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * Creates and registers a new list when none exists, then appends the items in order; a full
     * refresh is sent only when something was added.
     */
    public void addItems(@Nullable List<FileItem> items) {
        ArrayList currentItems = this.getItems();
        if(currentItems == null) {
            currentItems = new ArrayList();
            this.setItems(currentItems);
        }

        if(items != null && !items.isEmpty()) {
            Iterator<FileItem> iterator = items.iterator();

            while(iterator.hasNext()) {
                FileItem item = iterator.next();
                currentItems.add(item);
            }

            this.notifyDataSetChanged();
        }

    }

    @Override
    @Nullable
    public Object getItem(int position) {
        return this.getFileItem(position);
    }

    /**
     * Null for a missing or empty list or a position at or past the end.
     */
    @Nullable
    public FileItem getFileItem(int position) {
        ArrayList<FileItem> items = this.getItems();
        return items != null && !items.isEmpty() && position < items.size()?items.get(position):null;
    }

    @Override
    public ViewActionListener getListener() {
        return listener;
    }
}
