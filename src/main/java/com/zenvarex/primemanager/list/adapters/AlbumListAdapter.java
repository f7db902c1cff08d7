/*
 * Shows Selection albums in album_item rows. The title is the name of the selection's anchor
 * FileItem, the subtitle is its count, and the cover is a thumbnail drawn from the selection's own
 * FileItem list. All rows share one view type, and each holder gets the adapter's selection and
 * listener.
 */
package com.zenvarex.primemanager.list.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.ViewHolder.AlbumItemViewHolder;
import com.zenvarex.primemanager.adapter.base.SelectableAdapter;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.listener.ViewActionListener;
import com.zenvarex.primemanager.model.selectable.Selection;
import com.zenvarex.primemanager.util.ThumbnailLoader;

import java.util.ArrayList;

public class AlbumListAdapter extends SelectableAdapter<Selection> {

    private static final int TYPE_ALBUM = 1;

    public AlbumListAdapter(ArrayList<Selection> models, Context context, ViewActionListener listener) {
        super(models, context, listener);
    }

    /**
     * A cover load starts only when the item list is non-empty. For an empty album the ImageView
     * is not touched, so it keeps what it showed before. The full list and 0 are passed unchanged
     * to ThumbnailLoader.loadThumbnailWithFallback.
     */
    private void loadCover(@NonNull Selection album, ImageView ivImage) {
        ArrayList<FileItem> fileModels = album.getItems();
        if (!fileModels.isEmpty()) {
            ThumbnailLoader.loadThumbnailWithFallback(fileModels,ivImage,getContext(),0);
        }
    }

    @Override
    @Nullable
    protected View decorateItemView(View view) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Selection data = getItem(position);
        AlbumItemViewHolder viewHolder = (AlbumItemViewHolder) holder;
        if(data != null) {
            FileItem item = data.getAnchor();
            // A missing anchor leaves the title unset, while the count and the cover are still
            // bound.
            if(item != null)
                viewHolder.primaryText.setText(item.getName());
            viewHolder.secondaryText.setText(data.getCount() + "");
            loadCover(data, viewHolder.imageView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so onCreateViewHolder never needs to check
        // viewType.
        return TYPE_ALBUM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_item, parent, false);
        AlbumItemViewHolder holder = new AlbumItemViewHolder(view,getSelection(),getListener());
        return holder;
    }
}
