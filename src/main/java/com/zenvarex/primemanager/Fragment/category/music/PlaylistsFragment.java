/*
 * Shows the device's playlists as a single-column list, with each row carrying the playlist name,
 * a fixed playlist icon and a count label. Loading follows the other music tabs: the first resume
 * starts loader 0, its background task asks the local file manager for playlists, and
 * onLoadFinished caches them, fills the adapter and toggles the empty view. Each entry is a label
 * wrapping a file item. That file item, not the label, is what a tap sends to the details screen.
 */
package com.zenvarex.primemanager.Fragment.category.music;

import android.content.Context;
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

import com.zenvarex.primemanager.Activity.MusicDetailsActivity;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.ViewHolder.file.ListFileViewHolder;
import com.zenvarex.primemanager.adapter.base.SelectableAdapter;
import com.zenvarex.primemanager.cloud.CloudProviderFactory;
import com.zenvarex.primemanager.cloud.FileManager;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.groups.FileCountLabel;
import com.zenvarex.primemanager.storage.StorageProvider;
import com.zenvarex.primemanager.util.LoaderUtils;

import java.util.ArrayList;

public class PlaylistsFragment extends MusicListFragment<FileCountLabel> {
    /*
     * @Attempt create new instance of the screen
     */
    @NonNull
    public static PlaylistsFragment create() {
        return new PlaylistsFragment();
    }

    /*
     * @Load saved playlists
     */
    private void loadData() {
        // Uses this fragment's own loader manager, so id 0 is independent of the other tabs.
        LoaderUtils.initOrRestartLoader(0, null, getLoaderManager(), this);
    }


    /*
     * @Setup view of the screen
     */
    @NonNull
    @Override
    public String getTitle(@NonNull Context context) {
        return context.getString(R.string.music_playlists_fragment_title);
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.fragment_playlists_recycler_view;
    }

    @Override
    public int getEmptyViewId() {
        return R.id.screen_no_playlists;
    }

    @Override
    protected void handleItem(@NonNull FileCountLabel fileCountLabel) {
        // Entries without a file item are ignored, because openDetails needs the playlist file
        // itself under KEY_PLAYLIST.
        FileItem item = fileCountLabel.getItem();
        if (item != null) {
            openDetails(MusicDetailsActivity.MusicSource.PLAYLIST, item);
        }
    }


    /*
     * @Override Fragment methods
     */
    @Nullable
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Matched by hideLoadingLayout in onLoadFinished.
        showLoadingLayout();
        return new AsyncTaskLoader<Object>(getContext()) {
            @Nullable
            @Override
            public Object loadInBackground() {
                return loadPlaylists();
            }

            @Nullable
            public ArrayList<FileCountLabel> loadPlaylists() {
                // getContext() belongs to the loader here. With no local provider the result is
                // null, and the empty state is shown.
                FileManager manager = (FileManager) CloudProviderFactory.getProvider(StorageProvider.LOCAL, getContext());
                return manager != null ? manager.listPlaylists(getContext()) : null;
            }
        };
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public void onLoadFinished(Loader loader, @Nullable Object data) {
        ArrayList<FileCountLabel> items = null;
        try {
            if (data != null) {
                // Only the list class is checked at runtime. Anything else throws, the exception
                // is swallowed, and items stays null.
                items = (ArrayList<FileCountLabel>) data;
            }
        } catch (Exception e) {
        }
        // Recorded as loaded even when null, so resumes do not query again.
        setItems(items);
        if (getOrCreateAdapter() != null) {
            getOrCreateAdapter().setItems(items);
            // Emptiness is read back from the adapter after it takes the new list.
            setEmptyVisible(getOrCreateAdapter().isEmpty());
        }
        hideLoadingLayout();
    }

    @Nullable
    @Override
    protected SelectableAdapter<FileCountLabel> createAdapter() {
        return new SelectableAdapter<FileCountLabel>(null, getContext(), this) {
            @Nullable
            @Override
            protected View decorateItemView(View view) {
                return null;
            }

            @NonNull
            public ListFileViewHolder createPlaylistViewHolder(@NonNull ViewGroup viewGroup, int i) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.file_list_item, viewGroup, false);
                return new ListFileViewHolder(view, getSelection(), getListener());
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                FileCountLabel item = getItem(position);
                // A row is bound only when both the label and its file item exist.
                if (item != null) {
                    FileItem fileItem = item.getItem();
                    if (fileItem != null) {
                        ListFileViewHolder vh = (ListFileViewHolder) holder;
                        vh.primaryText.setText(fileItem.getName());
                        // Every playlist gets the same icon, and no thumbnail is loaded.
                        vh.imageView.setImageResource(R.drawable.playlist);
                        // The secondary line shows the wrapper's label text, not anything from the
                        // file item.
                        vh.secondaryText.setText(item.getLabel());
                    }
                }
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                // Delegates so that every row comes from createPlaylistViewHolder.
                return createPlaylistViewHolder(viewGroup, i);
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_playlists, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAdded()) {

            // After a completed load the list is rebound from the cache instead of restarting the
            // loader.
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
        // Overrides the base grid so that playlists appear one per row.
        return new LinearLayoutManager(getContext());
    }

}
