/*
 * Base for fragments that show a list of T items in a RecyclerView. Subclasses supply the view id,
 * layout manager, adapter and item handler. setupRecyclerView wires them together from
 * onActivityCreated, and onViewClicked turns a tapped row back into its item through the adapter
 * position, then passes it to handleItem. It also turns on the options menu for every subclass in
 * onCreate.
 */
package com.zenvarex.primemanager.Fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenvarex.primemanager.adapter.base.SelectableAdapter;
import com.zenvarex.primemanager.listener.ViewActionListener;

public abstract class RecyclerListFragment<T> extends ToolbarFragment implements LoaderManager.LoaderCallbacks, ViewActionListener {

    @Nullable
    private SelectableAdapter<T> adapter;
    private RecyclerView recyclerView;

    /**
     * A null item animator turns off the add, remove and change animations of the list.
     */
    private void clearItemAnimator(@Nullable RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.setItemAnimator(null);
        }
    }

    protected abstract int getRecyclerViewId();

    /**
     * Until setupRecyclerView has found the list in the view, this returns a detached RecyclerView
     * that is created once and kept until the lookup replaces it.
     */
    protected RecyclerView getRecyclerView() {
        if (recyclerView == null) {
            recyclerView = new RecyclerView(getContext());
        }
        return recyclerView;
    }

    @Nullable
    protected SelectableAdapter<T> getOrCreateAdapter() {
        // When no adapter is stored, each call builds a new placeholder adapter that is not kept,
        // and its hooks return null views and holders. Once createAdapter has returned an adapter,
        // that stored one is returned instead.
        return adapter == null ? new SelectableAdapter<T>(null, getContext(), this) {
            @Nullable
            @Override
            protected View decorateItemView(View view) {
                return null;
            }

            @Nullable
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                              int viewType) {
                return null;
            }
        } : adapter;
    }

    protected abstract void handleItem(T item);

    @Nullable
    protected abstract SelectableAdapter<T> createAdapter();

    @Nullable
    protected abstract RecyclerView.LayoutManager createLayoutManager();

    /**
     * Does nothing until the fragment has a view. The RecyclerView is looked up in the current
     * view, which is a new one when the fragment comes back from the back stack. Each call makes
     * a new layout manager and a new adapter. A null adapter clears the field but
     * leaves the one already set on the RecyclerView.
     */
    protected void setupRecyclerView() {
        View rootView = getView();
        if (rootView != null) {
            recyclerView = (RecyclerView) rootView
                    .findViewById(getRecyclerViewId());
            if (recyclerView != null) {
                RecyclerView.LayoutManager layoutManager = createLayoutManager();
                if (layoutManager != null) {
                    // Item prefetch is turned off, so rows are not bound ahead of scrolling into
                    // view.
                    layoutManager.setItemPrefetchEnabled(false);
                    recyclerView.setLayoutManager(layoutManager);
                }
                adapter = createAdapter();
                if (adapter != null) {
                    recyclerView.setAdapter(adapter);
                }
                clearItemAnimator(recyclerView);
            }
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRecyclerView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment's onCreateOptionsMenu is never called, so no menu items would
        // be added.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewClicked(View view) {
        // The adapter position of the tapped row picks the item from getOrCreateAdapter; for
        // example, the third row gives 2.
        int position = getRecyclerView().getChildAdapterPosition(
                view);
        if (getOrCreateAdapter() != null) {
            handleItem(getOrCreateAdapter().getItem(
                    position));
        }
    }
}
