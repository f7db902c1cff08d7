/*
 * Lets the user switch a list between list and grid modes. The mode is read from ViewPreferences
 * when the activity is created, and on demand through startRename. The options menu offers the
 * other mode; choosing it saves the new mode, rebuilds the menu and sets up the RecyclerView
 * again.
 */
package com.zenvarex.primemanager.Fragment.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.storage.ViewMode;
import com.zenvarex.primemanager.util.ViewPreferences;

public abstract class ViewModeFragment extends ExplorerFragment {

    @Nullable
    private ViewMode viewMode;

    private void initSettings() {
        this.viewMode = ViewPreferences.getViewMode(getContext());
    }

    /**
     * Loads the stored mode on the first call if the field is still null, then returns the cached
     * value.
     */
    @Nullable
    public ViewMode startRename() {
        if (this.viewMode == null) {
            this.viewMode = ViewPreferences.getViewMode(this.getContext());
        }
        return this.viewMode;
    }

    protected void setViewMode(ViewMode mode) {
        this.viewMode = mode;
        ViewPreferences.setViewMode(viewMode, getContext());
        // Rebuilding the menu swaps the toggle item. The RecyclerView setup runs again, so a new
        // layout manager and adapter are created.
        getActivity().invalidateOptionsMenu();
        setupRecyclerView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Reads the mode before calling super, so the field is set for every step of the
        // superclass setup.
        initSettings();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu,
                                    @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (!isSelecting()) {
            // Reads the preference again rather than the field. In GRID mode the item offers LIST,
            // and any other mode offers GRID; no toggle is added while selecting.
            if (ViewPreferences.getViewMode(getContext())
                    .equals(ViewMode.GRID)) {
                MenuItem viewModeItem = menu
                        .add(R.string.menu_title_list);
                viewModeItem
                        .setIcon(R.drawable.ic_view_list_white_24px);
                viewModeItem
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                viewModeItem
                        .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                setViewMode(ViewMode.LIST);
                                return true;
                            }
                        });
            } else {
                MenuItem viewModeItem = menu
                        .add(R.string.menu_title_grid);
                viewModeItem
                        .setIcon(R.drawable.ic_view_module_white_24px);
                viewModeItem
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                viewModeItem
                        .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                setViewMode(ViewMode.GRID);
                                return true;
                            }
                        });
            }
        }
    }
}
