/*
 * Shows FileItem entries as media_category_file_item tiles, each with a file icon and a cover view
 * that marks selection. Selection is read from the shared Selection object during binding. It is
 * shown through the overridden highlightView, which switches the cover between VISIBLE and GONE.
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
import com.zenvarex.primemanager.ViewHolder.media.MediaCategoryFileViewHolder;
import com.zenvarex.primemanager.adapter.base.SelectableAdapter;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.listener.ViewActionListener;
import com.zenvarex.primemanager.util.ThumbnailLoader;

import java.util.ArrayList;

public class MediaCategoryAdapter extends SelectableAdapter<FileItem> {

    /**
     * This is the only view type the adapter reports, and onCreateViewHolder builds a holder only
     * for this value.
     */
    private static final int TYPE_MEDIA_CATEGORY = 2;

    public MediaCategoryAdapter(ArrayList<FileItem> models, Context context, ViewActionListener listener) {
        super(models, context, listener);
    }
    @Override
    @Nullable
    protected View decorateItemView(View view) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FileItem item = getItem(position);
        MediaCategoryFileViewHolder imagerholder = (MediaCategoryFileViewHolder) holder;
        ThumbnailLoader.loadFileIcon(imagerholder.imageView,item,getContext());
        // With no Selection object, the cover's visibility is left unchanged. This bind does not
        // call super.onBindViewHolder, so the tile's selection display is set here.
        if(getSelection() != null) {
            // The position is passed as both arguments of isSelected.
            boolean isSelected = getSelection().isSelected(position, position);
            highlightView(imagerholder.coverView, isSelected);
        }
    }

    @Override
    public void highlightView(@Nullable View view, boolean isVisible){
        // GONE is used rather than INVISIBLE, so the hidden cover takes no layout space. A null
        // view is ignored.
        if(view != null){
            if(isVisible)
                view.setVisibility(View.VISIBLE);
            else view.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_MEDIA_CATEGORY;
    }

    @Nullable
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MediaCategoryFileViewHolder holder = null;
        View view;
        // getItemViewType always returns TYPE_MEDIA_CATEGORY, so this branch is taken for every
        // row.
        if(viewType == TYPE_MEDIA_CATEGORY){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_category_file_item, parent, false);
            holder = new MediaCategoryFileViewHolder(view,getSelection(),getListener());
        }
        return holder;
    }

}
