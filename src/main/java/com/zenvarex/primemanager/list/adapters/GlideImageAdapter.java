/*
 * Shows FileItem images in image_view_layout rows by passing each item's normalized path to Glide,
 * which loads the file and fills the holder's ImageView. It builds on BaseFileAdapter, whose
 * getFileItem supplies the item for each position.
 */
package com.zenvarex.primemanager.list.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.ViewHolder.ImageViewHolder;
import com.zenvarex.primemanager.adapter.file.BaseFileAdapter;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.listener.ViewActionListener;

import java.io.File;
import java.util.ArrayList;

public class GlideImageAdapter extends BaseFileAdapter<ImageViewHolder> {

    /**
     * The constructor takes the listener before the context and reorders them for the superclass
     * call.
     */
    public GlideImageAdapter(ArrayList<FileItem> models, ViewActionListener listener, Context context) {
        super(models, context, listener);
    }

    @Override
    @Nullable
    protected View decorateItemView(View view) {
        return null;
    }

    @NonNull
    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.image_view_layout,parent,false);
        return new ImageViewHolder(view,getSelection(),getListener());
    }

    public void refresh() {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FileItem item = getFileItem(position);
        ImageViewHolder iholder = (ImageViewHolder) holder;
        // Glide.with ties the request to the adapter's context and loads in the background.
        // Calling into() on a recycled ImageView replaces any earlier request for that view.
        Glide.with(getContext())
                .load(new File(item.getNormalizedPath()))
                .into(iholder.imageView);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Creation is delegated to createImageViewHolder, which ignores viewType.
        return createImageViewHolder(parent,viewType);
    }
}
