/*
 * Shows the device's albums as a grid of thumbnail cards. The first onResume starts loader 0, and
 * onCreateLoader shows the loading layout and fetches albums from the local file manager on a
 * background thread. onLoadFinished caches the result with setItems, feeds the adapter, toggles
 * the empty view and hides the loading layout. Later resumes rebind the cached list instead of
 * querying again, and tapping a card opens the album's details screen.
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
import com.zenvarex.primemanager.groups.Group;
import com.zenvarex.primemanager.storage.StorageProvider;
import com.zenvarex.primemanager.util.LoaderUtils;
import com.zenvarex.primemanager.util.ThumbnailLoader;

import java.util.ArrayList;

public class AlbumsFragment extends MusicListFragment<Group> {
    /*
     * @Attempt create new instance of the screen
     */
    @NonNull
    public static AlbumsFragment create() {
        return new AlbumsFragment();
    }


    /*
     * @Load saved albums from the device
     */
    private void loadData() {
        // The loader manager belongs to this fragment, so id 0 does not clash with the same id in
        // the sibling tabs.
        LoaderUtils.initOrRestartLoader(0, null, getLoaderManager(), this);
    }

    /*
     * @Setup view of the screen
     */
    @NonNull
    @Override
    public String getTitle(@NonNull Context context) {
        return context.getString(R.string.music_albums_fragment_title);
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.fragment_albums_recycler_view;
    }

    @Override
    public int getEmptyViewId() {
        return R.id.screen_no_albums;
    }

    @Override
    protected void handleItem(Group group) {
        // The Group is passed where openDetails expects a Serializable, so it travels to the
        // details screen under KEY_ALBUM.
        openDetails(MusicDetailsActivity.MusicSource.ALBUM, group);

    }

    /*
     * @Override Fragment methods
     */
    @Nullable
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // This is paired with hideLoadingLayout at the end of onLoadFinished.
        showLoadingLayout();
        return new AsyncTaskLoader<Object>(getContext()) {
            @Nullable
            @Override
            public Object loadInBackground() {
                return loadAlbums();
            }

            @Nullable
            public ArrayList<Group> loadAlbums() {
                // getContext() here resolves to the anonymous loader's own method, not the
                // fragment's. If no local provider is returned, the load yields null.
                FileManager manager = (FileManager) CloudProviderFactory.getProvider(StorageProvider.LOCAL, getContext());
                return manager != null ? manager.listAllAlbums(getContext()) : null;
            }
        };
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public void onLoadFinished(Loader loader, @Nullable Object data) {
        ArrayList<Group> items = null;
        try {
            if (data != null) {
                // Only the list class is checked at runtime because element types are erased. A
                // result that is not an ArrayList throws ClassCastException, which is swallowed
                // and leaves items null.
                items = (ArrayList<Group>) data;
            }
        } catch (Exception e) {
        }
        // A null result still marks the fragment as loaded, so onResume will not retry. Whether
        // the empty view shows is decided by the adapter after it receives the list.
        setItems(items);
        if (getOrCreateAdapter() != null) {
            getOrCreateAdapter().setItems(items);
            setEmptyVisible(getOrCreateAdapter().isEmpty());
        }
        hideLoadingLayout();
    }

    @Nullable
    @Override
    protected SelectableAdapter<Group> createAdapter() {
        return new SelectableAdapter<Group>(null, getContext(), this) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                Group item = getItem(position);
                AlbumItemViewHolder vh = (AlbumItemViewHolder) holder;
                if (item != null) {
                    // The group's subtitle serves as the file path for the cover thumbnail. A
                    // missing or empty subtitle falls back to the album placeholder icon.
                    String path = item.getSubtitle();
                    if (path == null || path.isEmpty()) {
                        ThumbnailLoader.loadPlaceholderIcon(vh.imageView, R.drawable.albums, getContext());
                    } else {
                        ThumbnailLoader.loadFileThumbnail(path, vh.imageView, getContext());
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
                // The view type is ignored. Every row uses the album card layout and a holder that
                // shares the adapter's selection and listener.
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.album_item, viewGroup, false);
                return new AlbumItemViewHolder(view, getSelection(), getListener());
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_albums, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAdded()) {

            // isLoaded reflects that a load completed, not that the list is non-empty.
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


    @Override
    public void onViewTapped(View view) {
        // After a long press the rows report taps here: they still open the album.
        onViewClicked(view);
    }

    @Override
    public void onViewSelected(View view) {

    }

    @Override
    public void onViewDeSelected(View view) {

    }
}
