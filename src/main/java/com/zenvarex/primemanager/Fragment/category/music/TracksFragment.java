/*
 * Lists the device's audio files in a single column with dividers and opens a tapped track in the
 * file opener. The loader pattern matches the sibling tabs: loader 0 starts on the first resume,
 * and its background task asks the local file manager for the audio category in sorted form.
 * onLoadFinished caches the list, gives it to the shared file list adapter and shows the empty
 * view when nothing came back. Unlike the other tabs, this one does not go through the music
 * details screen.
 */
package com.zenvarex.primemanager.Fragment.category.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvarex.primemanager.Activity.OpenFileActivity;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.adapter.base.SelectableAdapter;
import com.zenvarex.primemanager.adapter.file.ListFileAdapter;
import com.zenvarex.primemanager.cloud.CloudProviderFactory;
import com.zenvarex.primemanager.cloud.FileManager;
import com.zenvarex.primemanager.decoration.DividerItemDecoration;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.storage.FileCategory;
import com.zenvarex.primemanager.storage.StorageProvider;
import com.zenvarex.primemanager.util.LoaderUtils;

import java.util.ArrayList;

public class TracksFragment extends MusicListFragment<FileItem> {
    /*
     * @Attempt create new instance of the screen
     */
    @NonNull
    public static TracksFragment create() {
        return new TracksFragment();
    }


    /*
     * @Load saved tracks
     */
    private void loadData() {
        // Id 0 lives in this fragment's own loader manager, so it does not collide with the other
        // tabs.
        LoaderUtils.initOrRestartLoader(0, null, getLoaderManager(), this);
    }


    /*
     * @Setup screen view
     */
    @NonNull
    @Override
    public String getTitle(@NonNull Context context) {
        return context.getString(R.string.music_songs_fragment_title);
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.fragment_tracks_recycler_view;
    }

    @Override
    public int getEmptyViewId() {
        return R.id.screen_no_tracks;
    }

    @Override
    public void updateTitle() {
        if (getMainActivity() != null) {
            getMainActivity().setToolbarTitle(getString(R.string.nav_drawer_category_music));
        }
    }

    @Override
    protected void handleItem(@Nullable FileItem item) {
        // The track goes straight to OpenFileActivity as a Parcelable under ARGS_FILE_TO_OPEN, and
        // the activity is started from the fragment itself rather than through openDetails.
        if (item != null) {
            final Intent intent = new Intent(getContext(), OpenFileActivity.class);
            final Bundle bundle = new Bundle();
            bundle.putParcelable("ARGS_FILE_TO_OPEN", item);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }


    /*
     * @Override Fragment methods
     */
    @Override
    protected void setupRecyclerView() {
        // The divider is added after super so the recycler view already exists. If the recycler
        // view is null, the divider is not added.
        super.setupRecyclerView();
        // setup divider
        DividerItemDecoration decoration = new DividerItemDecoration(getContext());
        decoration.setDrawDivider(true);
        if (getRecyclerView() != null) {
            getRecyclerView().addItemDecoration(decoration);
        }
    }

    @Nullable
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // The loading layout stays visible until onLoadFinished hides it.
        showLoadingLayout();
        return new AsyncTaskLoader<Object>(getContext()) {
            @Nullable
            @Override
            public Object loadInBackground() {
                return loadTracks();
            }

            @Nullable
            public ArrayList<FileItem> loadTracks() {
                FileManager manager = (FileManager) CloudProviderFactory.getProvider(StorageProvider.LOCAL, getContext());
                // getContext() here is the loader's own. Sorting is requested from the file
                // manager, and the result is null if no local provider is returned.
                return manager != null ? manager.listCategorySorted(FileCategory.AUDIO, getContext()) : null;
            }
        };
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public void onLoadFinished(Loader loader, @Nullable Object data) {
        ArrayList<FileItem> items = null;
        try {
            // Casting null is allowed, so a null result simply gives null items. A result that is
            // not a list throws, and items stays null.
            items = (ArrayList<FileItem>) data;
        } catch (Exception e) {
        }
        // Marks the tab as loaded even on a null result, so resumes reuse it.
        setItems(items);
        if (getOrCreateAdapter() != null) {
            getOrCreateAdapter().setItems(items);
            setEmptyVisible(getOrCreateAdapter().isEmpty());
        }
        hideLoadingLayout();
    }

    @Nullable
    @Override
    protected SelectableAdapter<FileItem> createAdapter() {
        // The shared file list adapter binds the rows, so no per-row binding is written here.
        return new ListFileAdapter(null, getContext(), this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tracks, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAdded()) {

            // After the first load only the adapter is refreshed, using the cached list.
            if (isLoaded()) {
                if (getOrCreateAdapter() != null) {
                    getOrCreateAdapter().setItems(getItems());
                }
            } else {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                });
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Shows one track per row instead of the base grid.
        return new LinearLayoutManager(getContext());
    }

}
