/*
 * Builds one navigation-bar button view, a LinearLayout wrapping a single TextView label, once in
 * the constructor. getView always returns that same instance. The padding, text size and colour
 * come from app resources.
 */
package com.zenvarex.primemanager.View;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvarex.primemanager.R;

public class NavButtonView {
    private String label;
    private View view;
    private Context context;

    public NavButtonView(String label, Context context) {
        this.label = label;
        this.context = context;
        // createView reads label and context, so both must be assigned before this call.
        view=createView();
    }

    @NonNull
    private View createView() {
        // getDimension returns a float that the cast truncates toward zero. For example, 12.7
        // pixels becomes 12.
        int sidePadding = (int) context.getResources().getDimension(R.dimen.nav_bar_button_side_padding);
        float textSize = context.getResources().getDimensionPixelSize(R.dimen.nav_bar_button_text_size);
        int textColor = ResourcesCompat.getColor(context.getResources(), R.color.explorer_nav_bar_text_color, null);

        TextView labelText = new TextView(context);
        labelText.setTextColor(textColor);
        // The size is already in pixels from getDimensionPixelSize, so COMPLEX_UNIT_PX stops
        // Android from scaling it a second time as sp.
        labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        labelText.setAllCaps(false);
        labelText.setText(label);

        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(sidePadding, 0, sidePadding, 0);
        // The view takes its label's width and fills the parent's height. Centre-vertical gravity
        // only takes effect as layout gravity when the parent is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layout.setLayoutParams(layoutParams);
        layout.addView(labelText);

        return layout;
    }

    public View getView() {
        return view;
    }
}
