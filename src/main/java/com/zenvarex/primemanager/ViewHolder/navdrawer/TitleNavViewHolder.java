/*
 * Holds the title text and icon of a title row in the navigation drawer; through BaseNavViewHolder
 * it also gets a background view that is never null.
 */
package com.zenvarex.primemanager.ViewHolder.navdrawer;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvarex.primemanager.R;

public class TitleNavViewHolder extends BaseNavViewHolder {
    public TextView titleText;
    public ImageView imageView;

    public TitleNavViewHolder(@NonNull View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.nav_drawer_title_item_text_view);
        imageView = itemView.findViewById(R.id.nav_drawer_title_item_image_view);
    }
}
