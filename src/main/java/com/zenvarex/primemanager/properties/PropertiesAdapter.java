package com.zenvarex.primemanager.properties;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.ViewHolder.PropertiesViewHolder;
import com.zenvarex.primemanager.files.FileProperty;

import java.util.ArrayList;

/**
 * Adapter for the properties dialog list. Each FileProperty is one row, showing its name followed
 * by a colon and then its value.
 */
public class PropertiesAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<FileProperty> items;

    public PropertiesAdapter(ArrayList<FileProperty> newItems, Context newContext) {
        items = newItems;
        this.context = newContext;
    }

    /**
     * Returns the total number of items in the data set hold by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before any properties are set.
        return items == null ? 0 : items.size();
    }

    @NonNull
    public PropertiesViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.properties_dialog_list_item, parent, false);
        return new PropertiesViewHolder(v);
    }

    /**
     * Called by RecyclerView to display the data at the specified position.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever creates PropertiesViewHolder
        // instances.
        bindViewHolder((PropertiesViewHolder) holder, position);
    }

    public void bindViewHolder(@NonNull PropertiesViewHolder holder, int i) {
        FileProperty property = items.get(i);
        // For example, a property named "Size" is shown as "Size:".
        holder.fieldText.setText(property.getName() + ":");
        holder.infoText.setText(property.getValue());
    }

    public void setItems(ArrayList<FileProperty> items) {
        this.items = items;
        // This rebinds every row; no per-item change events are sent.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return inflateViewHolder(parent, i);
    }
}
