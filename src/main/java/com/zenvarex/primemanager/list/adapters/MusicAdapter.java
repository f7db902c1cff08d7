/*
 * Binds FileItem2 entries to music_explorer_item rows. Each row shows the item's name and its icon
 * resource, tinted with the grey_500 color. The superclass bind runs before the item's own fields
 * are set.
 */
package com.zenvarex.primemanager.list.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.ViewHolder.category.MusicExplorerItemViewHolder;
import com.zenvarex.primemanager.adapter.base.SelectableAdapter;
import com.zenvarex.primemanager.files.FileItem2;
import com.zenvarex.primemanager.listener.ViewActionListener;

import java.util.ArrayList;

/**
 * Adapter for music explorer items.
 */
public class MusicAdapter extends SelectableAdapter<FileItem2> {

    public MusicAdapter(ArrayList<FileItem2> models, Context context, ViewActionListener listener) {
        super(models, context, listener);
    }

    @Override
    @Nullable
    protected View decorateItemView(View view) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This runs before the null check, so the superclass bind happens for every position, even
        // when no item is found.
        super.onBindViewHolder(holder, position);
        FileItem2 item = getItem(position);
        if(item != null) {
            MusicExplorerItemViewHolder vholder = (MusicExplorerItemViewHolder) holder;
            // SRC_IN keeps the icon's shape and paints its non-transparent pixels with the tint.
            // The filter is set on the ImageView itself, so it still applies after the image
            // resource is swapped on the next line.
            vholder.imageView.setColorFilter(getTintColor(position), PorterDuff.Mode.SRC_IN);
            vholder.imageView.setImageResource(item.getIconRes());
            vholder.textView.setText(item.getName());
        }
    }

    // Same tint for every position
    private int getTintColor(int position) {
        // The color is resolved with a null theme, so it comes from the resources alone.
        return ResourcesCompat.getColor(getContext().getResources(),R.color.grey_500,null);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_explorer_item, parent, false);
        MusicExplorerItemViewHolder vholder = new MusicExplorerItemViewHolder(view,getSelection(),getListener());
        return vholder;
    }
}
