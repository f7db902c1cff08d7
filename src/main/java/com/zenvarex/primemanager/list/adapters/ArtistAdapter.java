/*
 * For each Section, sets the title, the number of groups and a thumbnail, using the category
 * package's AlbumItemViewHolder, whose text fields are primaryTextView and secondaryTextView.
 * Holders share the adapter's selection and listener from SelectableAdapter.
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
import com.zenvarex.primemanager.ViewHolder.category.AlbumItemViewHolder;
import com.zenvarex.primemanager.adapter.base.SelectableAdapter;
import com.zenvarex.primemanager.groups.Section;
import com.zenvarex.primemanager.listener.ViewActionListener;
import com.zenvarex.primemanager.util.ThumbnailLoader;

import java.util.ArrayList;

/**
 * Shows Section items as artists, reusing the album_item layout with AlbumItemViewHolder.
 */
public class ArtistAdapter extends SelectableAdapter<Section> {

    public ArtistAdapter(ArrayList<Section> models, Context context, ViewActionListener listener) {
        super(models, context, listener);
    }

    @Override
    @Nullable
    protected View decorateItemView(View view) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Section data = getItem(position);
        // A null Section skips all binding, including the thumbnail load.
        if(data != null) {
            AlbumItemViewHolder viewHolder = (AlbumItemViewHolder) holder;
            // The value of getFirstSubtitle() is passed as the file argument to
            // ThumbnailLoader.loadFileThumbnail, together with the adapter's context. The request
            // starts before the text fields are set.
            ThumbnailLoader.loadFileThumbnail(data.getFirstSubtitle(),viewHolder.imageView,getContext());
            viewHolder.primaryTextView.setText(data.getTitle());
            // The group count is converted to text by string concatenation so that setText does
            // not read it as a resource id; for example, 3 becomes "3".
            viewHolder.secondaryTextView.setText(data.getGroupCount() + "");
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.album_item, parent, false);
        return new AlbumItemViewHolder(view,getSelection(),getListener());
    }
}
