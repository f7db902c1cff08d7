/*
 * Abstract base for adapters whose items are BaseSelection objects tied to one FileCategory. It
 * stores the category given at construction and routes getItem through a bounds-checked lookup.
 */
package com.zenvarex.primemanager.list.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenvarex.primemanager.ViewHolder.SelectableViewHolder;
import com.zenvarex.primemanager.adapter.base.SelectableAdapter;
import com.zenvarex.primemanager.listener.ViewActionListener;
import com.zenvarex.primemanager.model.selectable.BaseSelection;
import com.zenvarex.primemanager.storage.FileCategory;

import java.util.ArrayList;

public abstract class BaseItemAdapter<T extends SelectableViewHolder> extends SelectableAdapter {

    private FileCategory fileCategory;

    public BaseItemAdapter(ArrayList<BaseSelection> items, Context context, ViewActionListener listener, FileCategory fileCategory) {
        super(items, context, listener);
        this.fileCategory = fileCategory;
    }

    @Override
    @Nullable
    protected View decorateItemView(View view) {
        return null;
    }

    @Override
    @Nullable
    public Object getItem(int position) {
        return getSelectionAt(position);
    }

    /**
     * Returns null when the list is null or empty, or when position is at or beyond its size. With
     * 4 items, position 4 gives null and position 3 gives the last item.
     */
    @Nullable
    public BaseSelection getSelectionAt(int position) {
        BaseSelection item = null;
        ArrayList<BaseSelection> items = getItems();
        if(items != null && !items.isEmpty() && position < items.size())
            item = items.get(position);
        return item;
    }

    /**
     * The category is fixed at construction; no setter exists.
     */
    public FileCategory getFileCategory() {
        return fileCategory;
    }
}
