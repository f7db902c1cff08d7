/*
 * Base RecyclerView adapter that keeps a list of items together with one MultiSelector that tracks
 * selected positions. Row holders receive the selector through getSelection and taps toggle it.
 * onBindViewHolder repaints each row's background from it, and the selection methods change the
 * selector and then notify the adapter so rows are rebound. Selection is stored by position, so
 * replacing or removing items does not move it.
 */
package com.zenvarex.primemanager.adapter.base;

import android.support.v4.content.res.ResourcesCompat;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bignerdranch.android.multiselector.MultiSelector;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.listener.ViewActionListener;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableAdapter<T> extends RecyclerView.Adapter {
    /**
     * Held by reference: the constructor and setItems keep the caller's list, and removeItems
     * changes that same list.
     */
    private ArrayList<T> items;
    private MultiSelector selection;
    private Context context;
    private ViewActionListener listener;

    public SelectableAdapter(ArrayList<T> items, Context context, ViewActionListener listener) {
        super();
        assignItems(items);
        selection = new MultiSelector();
        this.context = context;
        this.listener = listener;
    }

    private void assignItems(ArrayList<T> items) {
        this.items = items;
    }

    // Number of items shown by the adapter
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Nullable
    protected abstract View decorateItemView(View itemView);

    @Nullable
    public Integer positionOf(T item) {
        // Returns null for a null or empty list and otherwise indexOf, which is -1 when the item
        // is absent; for items [a, b], positionOf(b) is 1 and positionOf(c) is -1.
        return (items != null && !items.isEmpty() ? items.indexOf(item) : null);
    }

    // Highlights the row according to its selection state
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only the background is set here; subclasses call this first and then bind their own
        // views.
        boolean isSelected = isSelected(position);
        highlightView(holder.itemView, isSelected);
    }

    /**
     * Selected rows get the selected background color and other rows a transparent one; a null
     * view is ignored.
     */
    public void highlightView(@Nullable View itemView, boolean selected) {
        if (itemView != null) {
            if (selected) {
                itemView.setBackgroundColor(ResourcesCompat.getColor(itemView.getContext()
                        .getResources(), R.color.selected_file_item_background, null));
            } else {
                itemView.setBackgroundColor(ResourcesCompat.getColor(itemView.getContext()
                        .getResources(), android.R.color.transparent, null));
            }
        }
    }

    public void setItems(ArrayList<T> items) {
        this.assignItems(items);
        // Redraws every row, since the new list may differ in both size and content.
        notifyDataSetChanged();
    }

    public void removeItems(@Nullable List<FileItem> items2Remove) {
        if (items != null && !items.isEmpty()) {
            if (items2Remove != null && !items2Remove.isEmpty()) {
                // removeAll matches by equals, and the full rebind follows whenever a non-empty
                // removal list was given, whether or not anything matched.
                items.removeAll(items2Remove);
                notifyDataSetChanged();
            }
        }
    }

    public void selectAll() {
        if (selection != null) {
            for (int i = 0; i < items.size(); i++) {
                // Each position is stored with itself as the item id.
                selection.setSelected(i, i, true);
            }
            notifyDataSetChanged();
        }
    }

    public void clearSelection() {
        if (selection != null) {
            if (items != null && !items.isEmpty()) {
                for (int i = 0; i < items.size(); i++) {
                    selection.clearSelections();
                }
            }
            notifyDataSetChanged();
        }
    }

    public boolean isSelected(int position) {
        // Looks up by position with -1 as the item id, the value of RecyclerView's NO_ID.
        return selection != null && selection.isSelected(position, -1L);
    }

    public void resetSelection() {
        if (selection != null) {
            selection.clearSelections();
            // Leaving selectable mode makes tapSelection return false, so BaseSimpleViewHolder
            // rows then report onViewClicked.
            selection.setSelectable(false);
        }
        clearSelection();
    }

    public void selectItem(int position) {
        if (items != null) {
            // Positions at or past the end are ignored; only the changed row is rebound.
            if (position < items.size()) {
                if (selection != null) {
                    selection.setSelected(position, -1L, true);
                    notifyItemChanged(position);
                }
            }
        }
    }

    public void clearSelectionAndNotify() {
        if (selection != null) {
            selection.clearSelections();
            selection.setSelectable(false);
            notifyDataSetChanged();
        }
    }

    public void deselectItem(int position) {
        if (items != null) {
            if (position < items.size()) {
                if (selection != null) {
                    // Marks the position unselected with item id -1 and rebinds only that row.
                    selection.setSelected(position, -1L, false);
                    notifyItemChanged(position);
                }
            }
        }
    }

    public int getSelectedCount() {
        int selectedCount = 0;
        try {
            // Any exception from the selector is swallowed, which gives a count of 0.
            selectedCount = selection.getSelectedPositions().size();
        } catch (Exception ignore) {
        }
        return selectedCount;
    }

    @Nullable
    public T getItem(int position) {
        if (items != null) {
            // Negative or too-large positions return null instead of throwing.
            if (position >= 0 && position < items.size()) {
                return items.get(position);
            }
        }
        return null;
    }

    public ArrayList<T> getItems() {
        return items;
    }

    public Context getContext() {
        return context;
    }

    public ViewActionListener getListener() {
        return listener;
    }

    public MultiSelector getSelection() {
        // Creates a new selector if the field is null, so callers always receive one.
        if (selection == null) {
            selection = new MultiSelector();
        }
        return selection;
    }

    @NonNull
    public ArrayList<T> getSelectedItems() {
        // Must be called off the main thread; a call on the main looper throws a RuntimeException.
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            throw new RuntimeException("Do not Call From Main Thread");
        }
        ArrayList<T> selectedItems = new ArrayList<>();
        if (selection != null) {
            List<Integer> positions = selection.getSelectedPositions();
            if (positions != null && !positions.isEmpty()) {
                for (Integer position : positions) {
                    if (position != null)
                        selectedItems.add(getItem(position));
                }
            }
        }
        return selectedItems;
    }

    @Nullable
    public T getFirstSelectedItem() {
        if (selection != null) {
            List<Integer> positions = selection.getSelectedPositions();
            if (positions != null && !positions.isEmpty()) {
                // Uses the first position as listed by selection.getSelectedPositions(). The result is null if
                // nothing is selected or that position is out of range.
                Integer position = positions.get(0);
                if (position != null) {
                    return getItem(position);
                }
            }
        }
        return null;
    }

    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }
}
