/*
 * Restyles support library widgets through reflection on private fields: evenly spaced tabs with
 * side margins in a TabLayout, and a tinted text cursor in an EditText. Both methods depend on
 * internal field names of TabLayout and TextView, and they stop without changes when those fields
 * are absent.
 */
package com.zenvarex.primemanager.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

public class TabStyles {
    public static void applyTabMargins(@NonNull TabLayout tabLayout, int margin, @NonNull Context context) {
        // The margin argument is in dp and is converted to pixels before use.
        margin = DeviceUtils.dpToPx(margin, context);
        Class<?> tablayout = tabLayout.getClass();
        Field tabStrip;
        try {
            // The field is looked up on the runtime class only, and getDeclaredField does not
            // search superclasses. A subclass of TabLayout therefore fails here and returns
            // without changes.
            tabStrip = tablayout.getDeclaredField("mTabStrip");

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }

        tabStrip.setAccessible(true);
        LinearLayout llTabStrip;
        try {
            llTabStrip = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return;
        }

        int numOfTabs = llTabStrip.getChildCount();
        for (int i = 0; i < numOfTabs; ++i) {
            View tabView = llTabStrip.getChildAt(i);
            tabView.setPadding(0, 0, 0, 0);
            // Zero width with weight 1 shares the strip's width equally among all tab views, and
            // each tab gets the same margin on both sides.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            tabView.setLayoutParams(layoutParams);
            tabView.invalidate();
        }

        // Tabs with a custom view also get the margins on that view's parent. The parent's layout
        // params must be MarginLayoutParams for the cast to succeed.
        for (int i = 0; i < tabLayout.getTabCount(); ++i) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View tabView = tab.getCustomView();

                if (tabView != null) {
                    View parent = (View) tabView.getParent();
                    ViewGroup.MarginLayoutParams params_pair = (ViewGroup.MarginLayoutParams) parent.getLayoutParams();
                    params_pair.rightMargin = margin;
                    params_pair.leftMargin = margin;
                    parent.setLayoutParams(params_pair);
                }
            }
        }
    }

    public static void setCursorColor(@Nullable EditText view, @ColorInt int color) {
        if (view != null) {
            int drawableResId = 0;
            // Any reflection or lookup failure in this block is swallowed.
            try {
                final Field drawableResField = TextView.class.getDeclaredField("mCursorDrawableRes");
                drawableResField.setAccessible(true);
                // Reads the resource id of the cursor drawable the view already uses, so the tint
                // is applied to the same shape.
                drawableResId = drawableResField.getInt(view);
                final Field editorField = TextView.class.getDeclaredField("mEditor");
                editorField.setAccessible(true);
                final Object editor = editorField.get(view);
                final Drawable drawable = ContextCompat.getDrawable(view.getContext(), drawableResId);
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                // The editor's cursor field takes an array, and both of its two entries here are
                // the same tinted drawable.
                final Drawable[] drawables = {drawable, drawable};
                final Field cursorDrawableField = editor.getClass().getDeclaredField("mCursorDrawable");
                cursorDrawableField.setAccessible(true);
                cursorDrawableField.set(editor, drawables);
            } catch (Exception ignored) {

            }
        }
    }
}
