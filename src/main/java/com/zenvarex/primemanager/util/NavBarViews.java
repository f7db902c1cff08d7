/*
 * Builds the views of a navigation bar in code. They are single-line capitalised text buttons tied
 * to a FileItem or to plain text, an item pairing a tinted folder icon with a file name in
 * selected or unselected colours, and a thin grey vertical divider. createNavButton sets up the
 * styling both button factories share before they add the text, the item and the click listener.
 * Each call returns a new view, which the caller adds to a parent.
 */
package com.zenvarex.primemanager.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.View.System.FileItemView;
import com.zenvarex.primemanager.files.FileItem;

public class NavBarViews {

    /**
     * Caps each label's width at 25 ems. With a single line allowed, longer names don't widen the
     * view.
     */
    private static final int MAX_EMS = 25;
    @NonNull
    public static FileItemView createNavButton
            (@NonNull Context context) {
        final int px = (int) context.getResources().getDimension(R.dimen.nav_bar_button_side_padding);
        final float textSize = context.getResources().getDimensionPixelSize(R.dimen.nav_bar_button_text_size);

        final int textColor = ResourcesCompat.getColor
                (context.getResources(), R.color.explorer_nav_bar_text_color, null);

        FileItemView navButton = new FileItemView(context);
        navButton.setIncludeFontPadding(false);

        navButton.setTextColor(textColor);
        navButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        navButton.setPadding(px, 0, px, 0);
        navButton.setAllCaps(true);
        // Applied after the explicit colour and size, so any text size or colour that the
        // text_medium style defines overrides them.
        navButton.setTextAppearance(context, R.style.text_medium);
        navButton.setMaxLines(1);
        navButton.setMaxEms(MAX_EMS);
        navButton.setBackground(ResourcesCompat.getDrawable(context.getResources(),
                R.drawable.null_drawable, null));

        LinearLayout.LayoutParams navButtonParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        // Centres the button vertically within a horizontal LinearLayout parent.
        navButtonParams.gravity = Gravity.CENTER_VERTICAL;
        navButton.setLayoutParams(navButtonParams);
        return navButton;
    }

    @NonNull
    public static View createFileNavItem(@NonNull Context context,
                                         @NonNull FileItem item,
                                         boolean selected) {
        LinearLayout barContainer = new LinearLayout(context);
        barContainer.setOrientation(LinearLayout.HORIZONTAL);

        final int px = (int) context.getResources().getDimension
                (R.dimen.nav_bar_button_side_padding);

        // Only the selected state uses the nav-bar text colour; unselected items take the
        // toolbar's unselected colour.
        final int textColor = ResourcesCompat.getColor(context.getResources(),
                selected ? R.color.explorer_nav_bar_text_color_selected
                        : R.color.action_toolbar_icon_text_color_unselected, null);


        barContainer.setPadding(px, 0, px, 0);

        FileItemView text = new FileItemView(context);
        // The label gets 6 dp of side padding of its own, separate from the container's padding
        // around icon and label together.
        int p = DeviceUtils.dpToPx(6, context);
        //gets rid of some of the invisible spacing around the text
        text.setIncludeFontPadding(false);
        text.setTextColor(textColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text.setPadding(p, 0, p, 0);
        text.setAllCaps(true);
        // As in createNavButton, the style applied here wins over the size and colour set above
        // wherever it defines them.
        text.setTextAppearance(context, R.style.text_medium);
        text.setMaxLines(1);
        text.setMaxEms(MAX_EMS);
        text.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.null_drawable, null));

        text.setText(item.getName());
        text.setFileItem(item);

        final int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.explorer_nav_item_image);
        AppCompatImageView imageView = new AppCompatImageView(context);
        imageView.setLayoutParams(new LinearLayout.LayoutParams
                (dimensionPixelSize, dimensionPixelSize));
        // SRC_IN keeps the icon's shape and replaces its colour, so the folder appears in the
        // selected or unselected tint.
        if (selected) {
            imageView.setColorFilter(ResourcesCompat.getColor
                                    (context.getResources(), R.color.explorer_bar_icon_color_selected,
                                            null), PorterDuff.Mode.SRC_IN);
        } else {
            imageView.setColorFilter(ResourcesCompat.getColor
                            (context.getResources(), R.color.explorer_bar_icon_color_unselected, null),
                    PorterDuff.Mode.SRC_IN);
        }
        imageView.setImageResource(R.drawable.ic_folder_black_24px);


        //Vertical alignment
        text.setLayoutParams(new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        // These centred params go on the container, not the text, so the whole item sits
        // vertically centred in its parent. The text keeps the plain params set just above.
        LinearLayout.LayoutParams navTextViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        navTextViewParams.gravity = Gravity.CENTER_VERTICAL;


        // Icon first, then label, from left to right.
        barContainer.addView(imageView);
        barContainer.addView(text);

        barContainer.setLayoutParams(navTextViewParams);
        return barContainer;
    }

    /**
     * Stores the item on the returned view as well as showing its name, which links the button to
     * that file.
     */
    @NonNull
    public static FileItemView createFileNavButton
            (@NonNull FileItem item,
             View.OnClickListener clickListener,
             @NonNull Context context) {
        FileItemView navButton = createNavButton(context);
        navButton.setFileItem(item);
        navButton.setText(item.getName());

        navButton.setOnClickListener(clickListener);
        return navButton;
    }


    /**
     * Same styled button with no file attached; only the given text is shown.
     */
    @NonNull
    public static FileItemView createTextNavButton
            (String text, View.OnClickListener clickListener,
             @NonNull Context context) {
        FileItemView navButton = createNavButton(context);
        navButton.setFileItem(null);
        navButton.setText(text);
        navButton.setOnClickListener(clickListener);
        return navButton;
    }

    @NonNull
    public static View createNavDivider(@NonNull Context context) {
        // Two dp wide and as tall as the parent, centred vertically and filled with grey_300.
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams
                (DeviceUtils.dpToPx(2, context), LinearLayout.LayoutParams
                        .MATCH_PARENT);
        dividerParams.gravity = Gravity.CENTER_VERTICAL;

        LinearLayout divider;
        divider = new LinearLayout(context);
        divider.setLayoutParams(dividerParams);

        divider.setBackgroundColor(ResourcesCompat.getColor
                (context.getResources(), R.color.grey_300, null));

        return divider;
    }
}
