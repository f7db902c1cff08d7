/*
 * Row holder built on the MultiSelector library's SwappingHolder; it routes taps on the row
 * through the shared MultiSelector and then reports them to a ViewActionListener.
 */
package com.zenvarex.primemanager.ViewHolder.simple;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.bignerdranch.android.multiselector.MultiSelector;
import com.bignerdranch.android.multiselector.SwappingHolder;
import com.zenvarex.primemanager.listener.ViewActionListener;

public class BaseSimpleViewHolder extends SwappingHolder implements View.OnClickListener {
    private MultiSelector selection;
    @Nullable
    private ViewActionListener listener;

    /**
     * With this constructor, selection and listener stay null and no click listener is registered
     * here.
     */
    public BaseSimpleViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public BaseSimpleViewHolder(@NonNull View itemView, MultiSelector selection, @Nullable ViewActionListener listener) {
        super(itemView, selection);
        this.listener = listener;
        this.selection = selection;
        // The click handler is registered only when a listener exists, so a null listener leaves
        // onClick unhooked by this class.
        if (listener != null)
            itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The result of selection.tapSelection(this) picks the callback: false calls onViewClicked, true
        // calls onViewTapped. With no selection, nothing is reported.
        if (selection != null) {
            boolean isSelected = selection.tapSelection(this);
            if (!isSelected) {
                if (listener != null)
                    listener.onViewClicked(view);
            } else {
                if (listener != null)
                    listener.onViewTapped(view);
            }
        }
    }
}
