/*
 * Adds a horizontal breadcrumb bar to a recycler list fragment. The superclass chain first finds
 * the loading layout, sets the title and sets up the list; then onActivityCreated calls
 * buildNavBar, followed by the onNavBarReady hook that subclasses use to fill the bar. buildNavBar
 * resets the bar to two invisible placeholders and hides it. Subclasses then clear the visible
 * children, add buttons and call showNavBar, and getNavBarFileItems reads the folders back from
 * the buttons in the bar.
 */
package com.zenvarex.primemanager.Fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.util.NavBarViews;
import com.zenvarex.primemanager.View.System.FileItemView;

import java.util.ArrayList;

public abstract class NavBarFragment<T> extends RecyclerListFragment<T> {

    private View navBar;
    private HorizontalScrollView navBarScrollView;
    private LinearLayout navBarLayout;

    @Override
    protected void buildNavBar() {
        View rootView = getView();
        if (rootView != null) {
            navBar = rootView.findViewById(R.id.explorer_nav_bar);
            navBarScrollView = (HorizontalScrollView) rootView
                    .findViewById(R.id.activity_explorer_nav_bar_scroll_view);
            navBarLayout = (LinearLayout) rootView
                    .findViewById(R.id.activity_explorer_nav_bar);

            if (navBarLayout != null) {
                // END gravity lines the children up against the end edge whenever they are
                // narrower than the bar.
                navBarLayout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                navBarLayout.removeAllViews();
                View divider = NavBarViews
                        .createNavDivider(getContext());
                // The divider and the dummy button stay as invisible children, and since
                // clearNavBar removes only visible children, they survive every later clear.
                divider.setVisibility(View.INVISIBLE);
                divider.setPadding(0, 0, 0, 0);
                navBarLayout.addView(divider);
                FileItemView dummy = NavBarViews
                        .createNavButton(getContext());
                dummy.setText(R.string.dummy_nav_bar_button_title);
                dummy.setClickable(false);
                dummy.setVisibility(View.INVISIBLE);
                dummy.setPadding(0, 0, 0, 0);
                navBarLayout.addView(dummy);
                // The bar starts hidden, and the onNavBarReady implementations call showNavBar
                // once they have added a button.
                hideNavBar();
            }
        }
    }

    protected void hideNavBar() {
        // Both visibility helpers do nothing before buildNavBar has found the bar, and they change
        // visibility only when it differs.
        if (navBar != null && navBar.getVisibility() == View.VISIBLE) {
            navBar.setVisibility(View.GONE);
        }
    }

    protected void showNavBar() {
        if (navBar != null && navBar.getVisibility() != View.VISIBLE) {
            navBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null when the bar is missing or has no children. Otherwise it returns one entry for
     * each child that yields a FileItem, in child order.
     */
    @Nullable
    protected ArrayList<FileItem> getNavBarFileItems() {
        if (navBarLayout != null && navBarLayout.getChildCount() > 0) {

            ArrayList<FileItem> fileItems = new ArrayList<>();
            FileItemView fileItemView;
            for (int index = 0; index < navBarLayout.getChildCount(); index++) {
                try {
                    View child = navBarLayout.getChildAt(index);
                    // A breadcrumb is a container that ends with the FileItemView of its folder.
                    if (child instanceof ViewGroup) {
                        // getChildAt returns null for index -1, so an empty container is skipped
                        // by the null check below.
                        child = ((ViewGroup) child).getChildAt(((ViewGroup) child).getChildCount() - 1);
                    }
                    fileItemView = (FileItemView) child;
                    if (fileItemView == null || fileItemView.getFileItem() == null) {
                        continue;
                    }
                } catch (Exception e) {
                    // children that are not nav buttons are skipped
                    continue;
                }
                fileItems
                        .add(fileItemView.getFileItem());
            }
            return fileItems;
        }
        return null;
    }

    public LinearLayout getNavBarLayout() {
        if (navBarLayout == null) {
            // When the view has no bar, a LinearLayout is created once and kept, so callers always
            // get a non-null layout. This class never attaches that layout to the view tree.
            navBarLayout = new LinearLayout(getContext());
        }
        return navBarLayout;
    }

    public HorizontalScrollView getNavBarScrollView() {
        return this.navBarScrollView;
    }

    protected void onNavBarReady() {
    }

    /**
     * Visible children are collected first and removed afterwards, because removing by index
     * inside the first loop would shift the later children and skip some. Any exception is
     * swallowed, which leaves the bar as it was at that point.
     */
    protected void clearNavBar() {
        try {
            if (navBarLayout != null && navBarLayout.getChildCount() > 0) {
                View view;
                ArrayList<View> navBarButtons = new ArrayList<>();
                for (int index = 0; index < navBarLayout.getChildCount(); index++) {
                    view = navBarLayout.getChildAt(index);
                    if (view != null && view.getVisibility() == View.VISIBLE) {
                        navBarButtons.add(view);
                    }
                }
                if (!navBarButtons.isEmpty()) {
                    for (View v : navBarButtons) {
                        navBarLayout.removeView(v);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        buildNavBar();
        onNavBarReady();
    }
}
