/*
 * Connects a list item to a MultiSelector and a ViewActionListener. The constructor makes the
 * holder the item view's click and long-click listener. The two handlers then use the selector's
 * state to decide whether an event is a selection tap or a plain click. The on-screen selection
 * state is the item view's activated flag, while the selectable flag is kept in a field, and
 * subclasses reach the listener through getClickListener.
 */
package com.zenvarex.primemanager.ViewHolder;

import android.support.annotation.NonNull;
import android.view.View;

import com.bignerdranch.android.multiselector.MultiSelector;
import com.bignerdranch.android.multiselector.MultiSelectorBindingHolder;
import com.bignerdranch.android.multiselector.SelectableHolder;
import com.zenvarex.primemanager.listener.ViewActionListener;

public class SelectableViewHolder extends MultiSelectorBindingHolder implements View.OnClickListener,
        View.OnLongClickListener, SelectableHolder {
    /**
     * Kept apart from the activated flag, and changed only through setSelectable.
     */
    private boolean selected;
    private ViewActionListener itemClickListener;
    private MultiSelector selectionManager;

    public SelectableViewHolder(@NonNull View itemView, MultiSelector selectionManager, ViewActionListener listener) {
        super(itemView, selectionManager);

        this.selectionManager = selectionManager;
        itemClickListener = listener;
        // Registering this holder replaces any earlier click and long-click listeners on the item
        // view with onClick and onLongClick.
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    protected ViewActionListener getClickListener() {
        return itemClickListener;
    }

    // Stores the selected flag
    @Override
    public void setSelectable(boolean selected) {
        this.selected = selected;
    }

    // Mirrors the state onto the item view's activated flag
    @Override
    public void setActivated(boolean activated) {
        this.itemView.setActivated(activated);
    }

    @Override
    public boolean isActivated() {
        return this.itemView.isActivated();
    }

    @Override
    public boolean isSelectable() {
        return selected;
    }

    @Override
    public void onClick(View v) {
        // When tapSelection(this) returns true the tap goes to onViewTapped. Otherwise, including a null
        // manager, it goes to onViewClicked.
        if (selectionManager != null && selectionManager.tapSelection(this)) {
            if (itemClickListener != null) {
                itemClickListener.onViewTapped(v);
            }
        } else if (itemClickListener != null) {
            itemClickListener.onViewClicked(v);
        }
    }

    // A long click starts selection mode and selects this item
    @Override
    public boolean onLongClick(View v) {

        // This handler needs a non-null selector. If the selector is already selectable, the
        // method returns false and leaves the press unconsumed, so a normal click can follow on
        // release.
        if (!selectionManager.isSelectable()) {
            selectionManager.setSelectable(true);
            selectionManager.setSelected(this, true);
            if (itemClickListener != null) {
                itemClickListener.onViewTapped(v);
            }
            // Returning true consumes the long press, so no click is delivered for it.
            return true;
        }

        return false;
    }
}
