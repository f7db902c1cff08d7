/*
 * Holds the title text of a folder list item. It extends SelectableViewHolder directly, so taps,
 * long presses and selection state follow that class's rules.
 */
package com.zenvarex.primemanager.ViewHolder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.bignerdranch.android.multiselector.MultiSelector;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.listener.ViewActionListener;

public class FolderItemViewHolder extends SelectableViewHolder {
    public TextView titleText;

    public FolderItemViewHolder(@NonNull View itemView, MultiSelector selectionManager, ViewActionListener listener) {
        super(itemView, selectionManager, listener);
        titleText = itemView.findViewById(R.id.folder_list_item_title_text_view);
    }
}
