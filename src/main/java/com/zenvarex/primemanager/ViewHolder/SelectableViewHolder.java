package com.zenvarex.primemanager.ViewHolder;

import android.support.annotation.NonNull;
import android.view.View;

import com.a.a.a.c_2;
import com.a.a.a.d_2;
import com.a.a.a.f;
import com.zenvarex.primemanager.listener.ViewActionListener;

/**
 * Keeps two separate flags: selected lives in a field, activated lives on the item view.
 */
public class SelectableViewHolder extends d_2 implements View.OnClickListener,
        View.OnLongClickListener, f {
    private boolean selected;
    private ViewActionListener itemClickListener;
    private c_2 selectionManager;

    public SelectableViewHolder(@NonNull View itemView, c_2 selectionManager, ViewActionListener listener) {
        super(itemView, selectionManager);

        this.selectionManager = selectionManager;
        itemClickListener = listener;
        // Registering here replaces any click or long-click listener set earlier on itemView.
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    protected ViewActionListener getClickListener() {
        return itemClickListener;
    }

    // Stores the selected flag
    @Override
    public void a_(boolean selected) {
        this.selected = selected;
    }

    // Mirrors the state onto the item view's activated flag
    @Override
    public void b(boolean activated) {
        this.itemView.setActivated(activated);
    }

    @Override
    public boolean c() {
        return this.itemView.isActivated();
    }

    /**
     * Reads the stored flag, not itemView's activated state.
     */
    @Override
    public boolean d_() {
        return selected;
    }

    @Override
    public void onClick(View v) {
        // When a(this) returns true the tap goes to onViewTapped. Otherwise, including a null
        // manager, it goes to onViewClicked.
        if (selectionManager != null && selectionManager.a(this)) {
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

        if (!selectionManager.a()) {
            selectionManager.a(true);
            selectionManager.a(this, true);
            if (itemClickListener != null) {
                itemClickListener.onViewTapped(v);
            }
            return true;
        }

        // An unconsumed long press lets the platform deliver a normal click when the finger lifts.
        return false;
    }
}
