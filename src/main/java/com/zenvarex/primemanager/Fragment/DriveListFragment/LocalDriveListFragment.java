/*
 * Shows the local storage home screen (drives, categories, shortcuts and other rows) in a
 * six-column grid whose span lookup sizes each row by item type. onCreateView creates a
 * LocalDriveListAdapter with no items. Each resume schedules a request for loader 9 after 100 ms,
 * and onLoadFinished pushes the MainMenuLoader result into that adapter. Taps arrive three ways:
 * onResult for list items, an inline ResultCallback for files and folders, and onMediaSelected for
 * media queries. Each of them forwards to MainActivity.
 */
package com.zenvarex.primemanager.Fragment.DriveListFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvarex.primemanager.Activity.MainActivity;
import com.zenvarex.primemanager.Activity.OpenFileActivity;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.adapter.drive.LocalDriveListAdapter;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.files.SearchQuery;
import com.zenvarex.primemanager.items.CategoryItem;
import com.zenvarex.primemanager.items.Item;
import com.zenvarex.primemanager.items.ShortcutItem;
import com.zenvarex.primemanager.listener.MediaListener;
import com.zenvarex.primemanager.listener.ResultCallback;
import com.zenvarex.primemanager.loader.MainMenuLoader;
import com.zenvarex.primemanager.util.GridLayoutCalculator;
import com.zenvarex.primemanager.util.LoaderUtils;

import java.util.ArrayList;

public class LocalDriveListFragment extends BaseDriveListFragment
        implements LoaderManager.LoaderCallbacks<ArrayList<Item>>,
        MediaListener {

    /**
     * Only this id is served by onCreateLoader and handled in onLoadFinished.
     */
    private static final int LOADER_ID = 9;

    /**
     * Stays null until onCreateView, which is why onLoadFinished and the span lookup check it
     * first.
     */
    @Nullable
    private LocalDriveListAdapter adapter;

    @NonNull
    public static LocalDriveListFragment newInstance() {

        return new LocalDriveListFragment();
    }

    /**
     * Opens the shortcut's target in the explorer; a null item, a null target or a null activity
     * makes this a no-op.
     */
    private void openShortcut(@Nullable ShortcutItem item){
        if (item != null){
            FileItem open = item.getTarget();
            if (open != null) {
                if (getMainActivity() != null) {
                    getMainActivity().openExplorer(open);
                }
            }
        }
    }

    /**
     * Passes the file as a parcelable under ARGS_FILE_TO_OPEN; FLAG_ACTIVITY_CLEAR_TOP makes an
     * OpenFileActivity already in the task receive the intent, with the activities above it
     * closed.
     */
    private void openFile(FileItem file) {

        Intent openFileIntent = new Intent(getContext(), OpenFileActivity.class);

        Bundle bundle = new Bundle();
        bundle.putParcelable("ARGS_FILE_TO_OPEN", file);
        openFileIntent.putExtras(bundle);
        openFileIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(openFileIntent);

    }

    /**
     * Any id other than LOADER_ID yields null.
     */
    @Nullable
    @Override
    public Loader<ArrayList<Item>> onCreateLoader(int id, Bundle args) {
        switch (id) {

            case LOADER_ID:
                return new MainMenuLoader(getContext());
            default:
                return null;

        }
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<Item>> loader) {

    }

    /**
     * Deliveries for other loader ids are dropped, and data is handed to the adapter as is, even
     * when null.
     */
    @Override
    public void onLoadFinished(@NonNull final Loader<ArrayList<Item>> loader, final ArrayList<Item> data) {
        switch (loader.getId()) {

            case LOADER_ID:
                if (adapter != null) {
                    adapter.setItems(data);
                }
                break;

        }
    }

    /**
     * Shortcuts and categories are handled here; every other type falls through to
     * BaseDriveListFragment, which covers DRIVE and ignores the rest. Nothing runs without a main
     * activity.
     */
    @Override
    public void onResult(@NonNull Item result) {
        MainActivity activity = getMainActivity();
        if (activity != null) {
            switch (result.getType()) {
                case SHORTCUT:
                    openShortcut((ShortcutItem) result);
                    break;
                case CATEGORY:
                    activity.onCategoryItemSelected(((CategoryItem)result).getCategory());
                    break;
                default:
                    super.onResult(result);
            }
        }
    }

    /**
     * Null queries and a missing main activity are ignored; otherwise the query opens the root
     * explorer.
     */
    @Override
    public void onMediaSelected(@Nullable SearchQuery query) {
        if (query != null) {
            MainActivity activity = getMainActivity();
            if (activity != null) {
                activity.openRootExplorer(query);
            }
        }
    }

    @Override
    public void updateTitle() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_local_drive_list, container, false);

        final RecyclerView recyclerView = rootView.findViewById(R.id.fragment_local_drive_list_recycler_view);

        // Starts with no items until the loader delivers. The inline callback sends directories to
        // openExplorer and other files to openFileItem; a null result does nothing.
        adapter = new LocalDriveListAdapter(null, recyclerView, getActivity(), this, new ResultCallback<FileItem>() {
            @Override
            public void onResult(@Nullable FileItem result) {
                if (result != null && !result.isDirectory()) {
                    getMainActivity().openFileItem(result);
                } else if (result != null && result.isDirectory()) {
                    getMainActivity().openExplorer(result);
                }
            }
        });
        adapter.setMediaListener(this);

        // Six columns let rows split into halves, thirds or sixths: drives take 3 (two per row);
        // categories take 1 on screens at least 600 dp wide (six per row) and 2 otherwise (three
        // per row); the listed full-width types take all 6.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter != null){
                    Item item = adapter.getItem(position);
                    if (item != null){
                        switch (item.getType()){

                            case DRIVE: return 3;
                            case CATEGORY:
                                if (GridLayoutCalculator.getScreenWidthDp(getContext()) >= 600) {
                                    return 1;
                                } else {
                                    return 2;
                                }
                            case HEADER:
                            case SPACE:
                            case FOOTER:
                            case AD:
                            case SEPARATOR:
                            case RECYCLE:
                            case ANALYSIS:
                            case SHORTCUT:
                            case FOLDER:
                            case SEARCH:
                            case CATEGORY_HOLDER:
                                return 6;


                            // EMPTY items get a span of 0.
                            case EMPTY: return 0;

                            default:
                                return 2;
                        }
                    }
                }
                // Reached when the adapter or the item is null, giving two columns as the default
                // switch case does.
                return 2;
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAdded()) {

            // The request is posted with a 100 ms delay rather than made directly; the isAdded
            // check above is done when scheduling.
            runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    LoaderUtils.initOrRestartLoader(LOADER_ID, null, getLoaderManager(), LocalDriveListFragment.this);

                }
            }, 100);



        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
