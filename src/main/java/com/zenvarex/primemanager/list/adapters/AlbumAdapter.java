/*
 * Binds Group objects to album_item rows in a RecyclerView, showing each group's title and item
 * count. Selection state and the action listener come from SelectableAdapter and are passed to
 * every new AlbumItemViewHolder.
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
import com.zenvarex.primemanager.ViewHolder.AlbumItemViewHolder;
import com.zenvarex.primemanager.adapter.base.SelectableAdapter;
import com.zenvarex.primemanager.groups.Group;
import com.zenvarex.primemanager.listener.ViewActionListener;

import java.util.ArrayList;

public class AlbumAdapter extends SelectableAdapter<Group> {

    public AlbumAdapter(ArrayList<Group> models, Context context, ViewActionListener listener) {
        super(models, context, listener);
    }

    @Override
    @Nullable
    protected View decorateItemView(View view) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItem may return null; in that case the holder's views keep their current contents and
        // nothing is set.
        Group data = getItem(position);
        if(data != null){
            AlbumItemViewHolder viewHolder = (AlbumItemViewHolder) holder;
            viewHolder.primaryText.setText(data.getTitle());
            // Appending an empty string turns the numeric count into text, so 12 becomes "12".
            // Otherwise setText would receive an int, which it reads as a resource id.
            viewHolder.secondaryText.setText(data.getItemCount() + "");
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.album_item, parent, false);
        return new AlbumItemViewHolder(view,getSelection(),getListener());
    }
}
