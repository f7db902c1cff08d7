/*
 * Shows the albums of one media category, PIC or VIDEO, as a grid. The category is kept in the
 * fragment arguments and read back in onCreate. Each onStart runs loader 1, a FolderItemsLoader,
 * whose Selection list fills an AlbumListAdapter and toggles the empty folder layout. The nav bar
 * gets one category button that reloads the albums, and the title goes to
 * MainActivity.filterItems. Tapping an album opens MediaDetailsActivity with the album and the
 * category.
 */
package com.zenvarex.primemanager.Fragment.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvarex.primemanager.Activity.MediaDetailsActivity;
import com.zenvarex.primemanager.Fragment.base.NavBarFragment;
import com.zenvarex.primemanager.Fragment.state.ItemState;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.adapter.base.SelectableAdapter;
import com.zenvarex.primemanager.listener.FragmentProvider;
import com.zenvarex.primemanager.loader.media.FolderItemsLoader;
import com.zenvarex.primemanager.list.adapters.AlbumListAdapter;
import com.zenvarex.primemanager.model.selectable.Selection;
import com.zenvarex.primemanager.storage.FileCategory;
import com.zenvarex.primemanager.util.GridLayoutCalculator;
import com.zenvarex.primemanager.util.LoaderUtils;
import com.zenvarex.primemanager.util.NavBarViews;
import com.zenvarex.primemanager.Fragment.state.FragmentState;
import com.zenvarex.primemanager.View.System.FileItemView;

import java.util.ArrayList;

public class MediaCategoryFragment extends NavBarFragment<Selection>
        implements FragmentProvider {

    /**
     * The single loader id, matched in both onCreateLoader and onLoadFinished.
     */
    private static final int loaderId = 1;
    private static final String CATEGORY_KEY = "ARGS_KEY_CATEGORY";

    private FileCategory category;
    /**
     * Found again in each new view in onCreateView; setEmptyFolderVisible does nothing while it is
     * null.
     */
    private View emptyFolderLayout;

    @NonNull
    public static MediaCategoryFragment newInstance(FileCategory category) {
        MediaCategoryFragment mediaCategoryFragment = new MediaCategoryFragment();
        // Kept in the arguments, so a fragment the system recreates has it too.
        Bundle args = new Bundle();
        args.putSerializable(CATEGORY_KEY, category);
        mediaCategoryFragment.setArguments(args);
        return mediaCategoryFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the category that newInstance stored; a recreated fragment gets it from the
        // restored arguments.
        category = (FileCategory) getArguments().getSerializable(CATEGORY_KEY);
    }

    private void setEmptyFolderVisible(boolean isVisible) {
        if (emptyFolderLayout != null) {
            emptyFolderLayout.setVisibility(isVisible ? View.VISIBLE
                    : View.GONE);
        }
    }

    private void loadMedia() {
        LoaderUtils.initOrRestartLoader(
                MediaCategoryFragment.loaderId,
                null, this.getLoaderManager(),
                MediaCategoryFragment.this);
    }

    @Override
    protected void onNavBarReady() {
        super.onNavBarReady();
        // Categories other than PIC and VIDEO add no button and leave the bar as buildNavBar left
        // it: reset to the placeholders and hidden.
        if (category != null) {
            String categoryTitle = null;
            switch (category) {
                case PIC:
                    categoryTitle = getString(R.string.category_image);
                    break;
                case VIDEO:
                    categoryTitle = getString(R.string.category_video);
                    break;
            }

            if (categoryTitle != null) {
                FileItemView categoryNavButton = NavBarViews
                        .createTextNavButton(categoryTitle,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadMedia();
                                    }
                                }, getContext());

                if (getNavBarLayout() != null) {
                    // clearNavBar keeps the invisible placeholders, so the button joins them at
                    // the end of the bar.
                    clearNavBar();
                    getNavBarLayout().addView(categoryNavButton);
                    showNavBar();
                }
            }
        }
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.fragment_category_recycler_view;
    }

    @Nullable
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Shown for every id, before the switch. Only loaderId gets a loader; any other id returns
        // null.
        this.showLoadingLayout();
        switch (id) {
            case loaderId:
                return new FolderItemsLoader(
                        this.category, getContext());
        }

        return null;
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @NonNull
    protected LinearLayoutManager createGridLayoutManager() {
        // The column count comes from GridLayoutCalculator's landscape count; with 3 columns,
        // three albums fill each row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(
                getContext(),
                GridLayoutCalculator
                        .getLandscapeColumnCount(getContext()));
        // Every position spans one cell, so no item takes a whole row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        return gridLayoutManager;
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        // Results of other loaders are ignored, but the loading layout is hidden for any of them.
        if (loader.getId() == MediaCategoryFragment.loaderId) {
            ArrayList<Selection> selections = null;
            try {
                // The cast is unchecked: a result that is not an ArrayList leaves selections null.
                selections = (ArrayList<Selection>) data;
            } catch (Exception e) {
            }

            if (getOrCreateAdapter() != null) {
                getOrCreateAdapter().setItems(selections);
                // The empty layout shows exactly when the adapter holds no albums after the
                // update.
                setEmptyFolderVisible(getOrCreateAdapter().isEmpty());
            }
        }
        hideLoadingLayout();
    }

    @Override
    protected void handleItem(@NonNull Selection item) {
        // The album and the category travel to MediaDetailsActivity as Serializable extras under
        // these keys.
        Intent intent = new Intent(getContext(),
                MediaDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(
                "ACTIVITY_MEDIA_DETAILS_DIR_KEY",
                item);
        bundle.putSerializable(
                "ACTIVITY_MEDIA_DETAILS_CATEGORY_KEY",
                category);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    @Override
    public void updateTitle() {
        if (category != null) {
            String title = null;
            // Only PIC and VIDEO have a title; other categories send nothing to MainActivity.
            switch (category) {
                case PIC:
                    title = getString(R.string.nav_drawer_category_image);
                    break;
                case VIDEO:
                    title = getString(R.string.nav_drawer_category_video);
                    break;
            }

            if (title != null) {
                if (getMainActivity() != null) {
                    getMainActivity().filterItems(title);
                }
            }
        }
    }

    @NonNull
    @Override
    public FragmentState getFragment() {
        // Built from the category field as read in onCreate.
        return new ItemState(category);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category,
                container, false);
        // Looked up in the freshly inflated view, so the reference always belongs to the latest
        // view.
        emptyFolderLayout = rootView
                .findViewById(R.id.fragment_empty_folder_layout);
        return rootView;
    }

    @NonNull
    @Override
    protected SelectableAdapter<Selection> createAdapter() {
        // The rows are laid out by the grid manager from createLayoutManager.
        return new AlbumListAdapter(null, getContext(), this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning from MediaDetailsActivity reloads the albums.
        loadMedia();
    }

    /**
     * Selecting and deselecting rows has no effect in this fragment.
     */
    @Override
    public void onViewDeSelected(View view) {

    }

    @Override
    public void onViewSelected(View view) {

    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return createGridLayoutManager();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewTapped(View view) {
        // After a long press the rows report taps here: they still open the album.
        onViewClicked(view);
    }
}
