/*
 * Base for the music tabs. It caches the list each subclass loads, records that a load finished,
 * and finds and toggles the subclass's empty view. It lays items out in a grid unless a subclass
 * overrides the layout manager, and it launches the music details screen for albums, artists and
 * playlists. Subclasses call setItems from onLoadFinished and check isLoaded on resume to decide
 * whether to load again.
 */
package com.zenvarex.primemanager.Fragment.category.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvarex.primemanager.Activity.MusicDetailsActivity;
import com.zenvarex.primemanager.Fragment.base.RecyclerListFragment;
import com.zenvarex.primemanager.Fragment.base.ToolbarFragment;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.util.GridLayoutCalculator;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class MusicListFragment<T> extends RecyclerListFragment<T> {

    // boolean to check whether data is loaded
    private boolean loaded = false;

    // empty view
    private View emptyView;
    // list of items
    private ArrayList<T> items;


    /*
     * @General methods
     */
    protected void openDetails(@Nullable MusicDetailsActivity.MusicSource source, @Nullable Serializable item) {
        // Nothing is started unless both a source and a payload are given.
        if (source == null || item == null) {
            return;
        }
        String key = null;
        // Each source maps to the extras key under which the item travels. Any other source leaves
        // key null, and the method returns without starting an activity.
        switch (source) {
            case ALBUM:
                key = "KEY_ALBUM";
                break;
            case ARTIST:
                key = "KEY_ARTIST";
                break;
            case PLAYLIST:
                key = "KEY_PLAYLIST";
                break;
        }
        if (key == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), MusicDetailsActivity.class);
        Bundle bundle = new Bundle();
        // The details screen receives the source under ARG_MUSIC_DATA_SOURCE next to the item, so
        // it can tell which key to read.
        bundle.putSerializable("ARG_MUSIC_DATA_SOURCE", source);
        bundle.putSerializable(key, item);
        intent.putExtras(bundle);
        // If the fragment is detached, getActivity returns null and the launch is skipped.
        if (getActivity() != null) {
            getActivity().startActivity(intent);
        }

    }

    protected ArrayList<T> getItems() {
        return items;
    }

    /*
     * @AbstractMethods
     */
    public abstract int getEmptyViewId();

    @NonNull
    public abstract String getTitle(Context context);

    @Override
    protected void openFragment(ToolbarFragment fragment) {
    }


    /*
     * @Setters and Getters (launched by children)
     */

    protected void setItems(ArrayList<T> items) {
        // The fragment is flagged as loaded even when items is null, so a failed or empty load is
        // not retried.
        this.loaded = true;
        this.items = items;
    }

    protected void setEmptyVisible(boolean visible) {
        // Does nothing until onViewCreated has found the empty view.
        if (emptyView != null) {
            emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void updateTitle() {
        if (getMainActivity() != null) {
            getMainActivity().setToolbarTitle(getString(R.string.nav_drawer_category_music));
        }
    }

    /*
     * @Launched from child classes to check whether data is loaded
     */
    protected boolean isLoaded() {
        return loaded;
    }

    /*
     * @Override Fragment methods
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getView() != null) {
            try {
                // Looked up after super.onViewCreated using the id from getEmptyViewId. Any lookup
                // error leaves emptyView null, which setEmptyVisible tolerates.
                emptyView = getView().findViewById(getEmptyViewId());
            } catch (Exception ignored) {
            }
        }
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // The column count comes from GridLayoutCalculator's landscape count. Playlists and tracks
        // replace this with a single-column list.
        return new GridLayoutManager(getContext(), GridLayoutCalculator.getLandscapeColumnCount(getContext()));
    }

    @Override
    public void onViewTapped(View view) {
        // After a long press the rows report taps here: they still open the item.
        onViewClicked(view);
    }

    @Override
    public void onViewSelected(View view) {

    }

    @Override
    public void onViewDeSelected(View view) {

    }

}
