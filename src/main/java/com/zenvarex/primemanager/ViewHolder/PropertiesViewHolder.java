/*
 * Holds the field-name and value text views of one properties list row. They are found by id once
 * so binding can fill them directly.
 */
package com.zenvarex.primemanager.ViewHolder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvarex.primemanager.R;

public class PropertiesViewHolder extends RecyclerView.ViewHolder {

    public TextView fieldText;
    public TextView infoText;

    public PropertiesViewHolder(@NonNull View itemView) {
        super(itemView);
        fieldText = itemView.findViewById(R.id.properties_dialog_list_item_field_text_view);
        infoText = itemView.findViewById(R.id.properties_dialog_list_item_info_text_view);
    }

}
