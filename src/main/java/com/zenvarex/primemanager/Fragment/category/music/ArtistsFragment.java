/*
 * Lists the artists found on the device as a grid of cards, in the same way as the album tab. The
 * first resume starts loader 0, whose background task asks the local file manager for artist
 * sections. onLoadFinished stores the list as loaded, hands it to the adapter and shows the empty
 * view when nothing came back. Later resumes reuse the stored list, and selecting a card opens
 * that artist's details.
 */
package com.zenvarex.primemanager.Fragment.category.music;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvarex.primemanager.Activity.MusicDetailsActivity;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.ViewHolder.AlbumItemViewHolder;
import com.zenvarex.primemanager.adapter.base.SelectableAdapter;
import com.zenvarex.primemanager.cloud.CloudProviderFactory;
import com.zenvarex.primemanager.cloud.FileManager;
import com.zenvarex.primemanager.groups.Section;
import com.zenvarex.primemanager.storage.StorageProvider;
import com.zenvarex.primemanager.util.LoaderUtils;
import com.zenvarex.primemanager.util.ThumbnailLoader;

import java.util.ArrayList;

public class ArtistsFragment extends MusicListFragment<Section> {
    /*
     * @Attempt create new instance of the screen
     */
    @NonNull
    public static ArtistsFragment create() {
        return new ArtistsFragment();
    }

    /*
     * @Load saved artists
     */
    private void loadData() {
        // Id 0 is scoped to this fragment's own loader manager, separate from the other tabs.
        LoaderUtils.initOrRestartLoader(0, null, getLoaderManager(), this);
    }



    /*
     * @Setup screen view
     */
    @NonNull
    @Override
    public String getTitle(@NonNull Context context) {
        return context.getString(R.string.music_artists_fragment_title);
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.fragment_artists_recycler_view;
    }

    @Override
    public int getEmptyViewId() {
        return R.id.screen_no_artists;
    }

    @Override
    protected void handleItem(Section section) {
        // The section is sent to the details screen under KEY_ARTIST, so Section must be
        // Serializable for this call to compile.
        openDetails(MusicDetailsActivity.MusicSource.ARTIST, section);
    }


    /*
     * @Override Fragment methods
     */
    @Nullable
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // The loading layout stays up until onLoadFinished hides it.
        showLoadingLayout();
        return new AsyncTaskLoader<Object>(getContext()) {
            @Nullable
            @Override
            public Object loadInBackground() {
                return loadArtists();
            }

            @Nullable
            public ArrayList<Section> loadArtists() {
                // This runs on the loader's worker thread, and getContext() resolves to the
                // loader's context, not the fragment's.
                FileManager manager = (FileManager) CloudProviderFactory.getProvider(StorageProvider.LOCAL, getContext());
                //noinspection ConstantConditions
                return manager.listArtists(getContext());
            }
        };
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public void onLoadFinished(Loader loader, @Nullable Object data) {
        ArrayList<Section> items = null;
        try {
            if (data != null) {
                // Because of erasure only the ArrayList class is verified. A result of any other
                // class throws, the exception is caught, and items stays null.
                items = (ArrayList<Section>) data;
            }
        } catch (Exception e) {
        }
        // The data counts as loaded even when the list is null, so it is not fetched again on
        // resume.
        setItems(items);

        if (getOrCreateAdapter() != null) {
            getOrCreateAdapter().setItems(items);
            // The empty view follows what the adapter holds after the update, not the raw result.
            setEmptyVisible(getOrCreateAdapter().isEmpty());
        }
        hideLoadingLayout();
    }

    @Nullable
    @Override
    protected SelectableAdapter<Section> createAdapter() {
        return new SelectableAdapter<Section>(null, getContext(), this) {
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Section item = getItem(position);
                AlbumItemViewHolder vh = (AlbumItemViewHolder) holder;
                if (item != null) {
                    // The section's first subtitle stands in as the thumbnail path. A null or
                    // empty value shows the artists placeholder instead.
                    String path = item.getFirstSubtitle();
                    if (path == null || path.isEmpty()) {
                        ThumbnailLoader.loadPlaceholderIcon(vh.imageView, R.drawable.artists, getContext());
                    } else {
                        ThumbnailLoader.loadFileThumbnail(item.getFirstSubtitle(), vh.imageView, getContext());
                    }
                    vh.primaryText.setText(item.getTitle());
                }
            }

            @Nullable
            @Override
            protected View decorateItemView(View view) {
                return null;
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                // Artists reuse the album card layout and holder, and the view type argument plays
                // no part.
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.album_item, viewGroup, false);
                return new AlbumItemViewHolder(view, getSelection(), getListener());
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_artists, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAdded()) {

            // When data was already loaded, only the adapter is refilled from the cache.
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

}
