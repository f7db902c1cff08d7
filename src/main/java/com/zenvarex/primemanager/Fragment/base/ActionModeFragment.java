package com.zenvarex.primemanager.Fragment.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.zenvarex.primemanager.FileManagerApplication;
import com.zenvarex.primemanager.listener.ViewActionListener;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 Class containing common implementation of functionality used across action mode fragments

 <T> Type of items
 */
public abstract class ActionModeFragment<T> extends NavBarFragment<T> implements ActionMode.Callback, ViewActionListener {
    /**
     Flag indicating whether the action mode was started
     */
    private boolean selecting = false;

    /**
     Holds the reference to the action mode.
     */
    @Nullable
    private ActionMode actionMode;

    /**
     Returns the Menu resource used for the menu when the action mode or toolbar are activated.
     @param selectionAction true if return result is used for action mode or false for toolbar

     @return int identifying the menu resource for this implementation
     */
    protected abstract int getMenuId(boolean selectionAction);

    /**
     {@inheritDoc}
     */
    @Override
    public boolean onCreateActionMode(@NonNull ActionMode mode, Menu menu) {
        int actionMenu = getMenuId(true);
        // -1 means no action menu. Returning false aborts creating the action mode.
        if (actionMenu != -1) {
            mode.getMenuInflater().inflate(actionMenu, menu);
            return true;
        }
        return false;
    }

    /**
     {@inheritDoc}
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    /**
     {@inheritDoc}
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    /**
     {@inheritDoc}
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Also handles the mode being closed from outside, resetting selecting and clearing the
        // adapter's selection.
        finishActionMode();
    }

    /**
     Starts this fragment's action mode and sets the {@link #selecting} state.
     <p/>
     Use with {@link #finishActionMode} to control when to switch {@link #selecting} state
     */
    protected void startActionMode() {
        // selecting is set on every call, but only the first call creates an action mode.
        selecting = true;
        if (actionMode == null) {
            actionMode = getMainActivity().startSupportActionMode(this);
        }
    }

    /**
     Finishes the action and cleans up {@link #actionMode} and {@link #selecting}
     */
    protected void finishActionMode() {
        selecting = false;
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }

        // Every finish clears the adapter's selection and notifies it.
        if (getOrCreateAdapter() != null) {
            getOrCreateAdapter().clearSelectionAndNotify();
        }
    }

    /**
     Set the custom title of the ActionMode toolbar.
     @param title the title to display
     */
    public void setActionTitle(@Nullable String title) {
        if (actionMode != null && title != null) {
            actionMode.setTitle(title);
        }
    }

    /**
     Returns the value of the selecting field

     @return boolean value
     */
    protected boolean isSelecting() {
        return selecting;
    }

    /**
     Loads the selected items in the list. Task runs on a background thread, waits for result and returns it on the same thread.
     If any errors, it returns an empty result.

     @return Arraylist of selected items of type <T>
     */
    protected ArrayList<T> loadItems() {
        // Default result, returned unchanged when no adapter exists or loading fails.
        ArrayList<T> selectedItems = new ArrayList<T>();
        if (getOrCreateAdapter() != null) {
            Callable<ArrayList<T>> task = new Callable<ArrayList<T>>() {
                @Override
                @NonNull
                public ArrayList<T> call() {
                    try {
                        return getOrCreateAdapter().getSelectedItems();
                    } catch (Exception ex) {
                        return new ArrayList<>();
                    }
                }
            };

            // Blocks the calling thread until the executor task finishes. An interruption or task
            // failure leaves the empty list.
            Future<ArrayList<T>> future = FileManagerApplication.getExecutor().submit(task);
            try {
                selectedItems = future.get();
            } catch (InterruptedException | ExecutionException ex) {
            }
        }
        return selectedItems;
    }

    protected void updateSelectionTitle() {
        if (getOrCreateAdapter() != null) {
            int selectedItems = getOrCreateAdapter().getSelectedCount();
            int totalItems = getOrCreateAdapter().getItemCount();

            // The title is only updated while something is selected, e.g. " 3 / 10" for 3 of 10
            // items.
            if (selectedItems > 0) {
                setActionTitle(" " + selectedItems + " / " + totalItems);
            }
            // The action menu depends on the selection, e.g. rename on a single item.
            if (actionMode != null) {
                actionMode.invalidate();
            }
        }
    }

    protected void clearSelectionAndFinish() {
        if (getOrCreateAdapter() != null) {
            getOrCreateAdapter().clearSelection();
        }
        finishActionMode();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        int menuId = getMenuId(false);
        // 0 means no toolbar menu here, unlike the -1 checked for the action menu.
        if (menuId != 0) {
            inflater.inflate(menuId, menu);
        }
    }

    @Override
    public void onViewSelected(View view) {
        int position = getRecyclerView().getChildAdapterPosition(view);
        if (getOrCreateAdapter() != null) {
            getOrCreateAdapter().selectItem(position);
        }
        // The action mode starts after selecting, so the title count includes the new item.
        startActionMode();
        updateSelectionTitle();
    }

    @Override
    public void onViewDeSelected(View view) {
        int position = getRecyclerView().getChildAdapterPosition(view);
        if (getOrCreateAdapter() != null) {
            getOrCreateAdapter().deselectItem(position);
        }

        // Deselecting the last item ends the action mode.
        if (getOrCreateAdapter().getSelectedCount() == 0) {
            finishActionMode();
        }
        updateSelectionTitle();
    }

    @Override
    public void onViewTapped(View view) {
        if (getOrCreateAdapter() != null) {
            int position = getRecyclerView().getChildAdapterPosition(view);
            // Routes by the adapter's current state at this position: selected goes to
            // onViewSelected, otherwise onViewDeSelected.
            if (getOrCreateAdapter().isSelected(position)) {
                onViewSelected(view);
            } else {
                onViewDeSelected(view);
            }
        }
    }
}
