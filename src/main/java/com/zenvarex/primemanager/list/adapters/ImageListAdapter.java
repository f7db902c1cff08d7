/*
 * Binds FileItem objects to image_view_layout rows, loading each thumbnail through ThumbnailLoader
 * into an ImageViewHolder. Each holder shares the adapter's selection and listener.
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
import com.zenvarex.primemanager.ViewHolder.ImageViewHolder;
import com.zenvarex.primemanager.adapter.base.SelectableAdapter;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.listener.ViewActionListener;
import com.zenvarex.primemanager.util.ThumbnailLoader;

import java.util.ArrayList;

public class ImageListAdapter extends SelectableAdapter<FileItem> {
    public ImageListAdapter(ArrayList<FileItem> models, Context context, ViewActionListener listener) {
        super(models, context, listener);
    }

    @Override
    @Nullable
    protected View decorateItemView(View view) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FileItem data = getItem(position);
        // For a null item no thumbnail is requested, and the ImageView keeps whatever the recycled
        // holder last showed.
        if(data != null){
            ImageViewHolder viewHolder = (ImageViewHolder) holder;
            ThumbnailLoader.loadThumbnail(viewHolder.imageView,data,getContext());
        }
        // The superclass bind runs after the thumbnail request, and it runs even when the item is
        // null, so SelectableAdapter's bind logic still happens for every position.
        super.onBindViewHolder(holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout and one holder type serve every row; viewType is not consulted.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.image_view_layout,parent,false);
        ImageViewHolder holder = new ImageViewHolder(view,getSelection(),getListener());
        return holder;
    }
}
