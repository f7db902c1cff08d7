/*
 * Shared base type for the grid and list file row holders; its constructor passes the row view,
 * MultiSelector and listener to SelectableViewHolder unchanged.
 */
package com.zenvarex.primemanager.ViewHolder.file;

import android.support.annotation.NonNull;
import android.view.View;

import com.bignerdranch.android.multiselector.MultiSelector;
import com.zenvarex.primemanager.ViewHolder.SelectableViewHolder;
import com.zenvarex.primemanager.listener.ViewActionListener;

public abstract class BaseFileViewHolder extends SelectableViewHolder {
    private boolean selected2;

    public BaseFileViewHolder(@NonNull View itemView, MultiSelector selection, ViewActionListener listener) {
        super(itemView, selection, listener);
    }
}
