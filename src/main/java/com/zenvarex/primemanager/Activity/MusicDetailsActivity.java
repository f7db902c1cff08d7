/*
 * Lists the tracks of one album, artist or playlist from the local music library. onCreate reads
 * the MusicSource from the intent, and the source decides which extra supplies the name. That name
 * titles the screen and is the only key the loader uses. The loader queries the LOCAL provider, as
 * a FileManager, off the main thread, and onLoadFinished gives the tracks to MusicAdapter. A click
 * or tap on a row opens the track in another app.
 */
package com.zenvarex.primemanager.Activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvarex.primemanager.Activity.Abstract.BaseDetailsActivity;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.cloud.CloudProviderFactory;
import com.zenvarex.primemanager.cloud.FileManager;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.files.FileItem2;
import com.zenvarex.primemanager.groups.Group;
import com.zenvarex.primemanager.groups.Section;
import com.zenvarex.primemanager.list.adapters.MusicAdapter;
import com.zenvarex.primemanager.listener.ViewActionListener;
import com.zenvarex.primemanager.storage.StorageProvider;
import com.zenvarex.primemanager.util.LoaderUtils;

import org.apache.commons.io.FilenameUtils;

import java.util.ArrayList;

/**
 * The tracks of one album, artist or playlist; a track opens in another app.
 */
public class MusicDetailsActivity extends BaseDetailsActivity
        implements LoaderManager.LoaderCallbacks<ArrayList<FileItem>>, ViewActionListener {

    /**
     * The source selects both the extra read in onCreate and the FileManager query run in the
     * loader.
     */
    public enum MusicSource {
        ALBUM, ARTIST, PLAYLIST
    }

    private MusicSource source;
    private String name;
    private RecyclerView recyclerView;
    private MusicAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_details);
        source = (MusicSource) getIntent().getSerializableExtra("ARG_MUSIC_DATA_SOURCE");
        // If the source extra is missing, source is null, and a switch on a null enum throws
        // NullPointerException.
        switch (source) {
            case ALBUM:
                // Albums and artists are named by the title of a Group or a Section.
                name = ((Group) getIntent().getSerializableExtra("KEY_ALBUM")).getTitle();
                break;
            case ARTIST:
                name = ((Section) getIntent().getSerializableExtra("KEY_ARTIST")).getTitle();
                break;
            case PLAYLIST:
                // A playlist is named by its file without the extension.
                name = FilenameUtils.getBaseName(((FileItem) getIntent().getSerializableExtra("KEY_PLAYLIST")).getName());
                break;
        }
        // setItem needs a FileItem, which only the playlist source has, so the title is set from
        // the name directly.
        setTitle(name);
        adapter = new MusicAdapter(null, this, this);
        recyclerView = findViewById(R.id.activity_file_details_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The loader reads both source and name, so it starts only after they are set.
        LoaderUtils.initOrRestartLoader(0, null, getSupportLoaderManager(), this);
    }

    @NonNull
    @Override
    public Loader<ArrayList<FileItem>> onCreateLoader(int id, @Nullable Bundle args) {
        return new AsyncTaskLoader<ArrayList<FileItem>>(this) {
            @Override
            public ArrayList<FileItem> loadInBackground() {
                // The LOCAL provider is cast to FileManager, which holds the three music queries.
                // Each query is given only the name and a context.
                FileManager music = (FileManager) CloudProviderFactory.getProvider(StorageProvider.LOCAL, getContext());
                switch (source) {
                    case ALBUM:
                        return music.listSongsInAlbum(name, getContext());
                    case ARTIST:
                        return music.listSongsByArtist(name, getContext());
                    // PLAYLIST reaches this default branch, queried by its base name; for example,
                    // a file named Mix.m3u is looked up as Mix.
                    default:
                        return music.listPlaylistSongs(name, getContext());
                }
            }
        };
    }

    @Override
    public void onLoadFinished(@NonNull Loader<ArrayList<FileItem>> loader, ArrayList<FileItem> tracks) {
        // A null result stays null. Otherwise the list is copied into a new ArrayList of
        // FileItem2, the element type MusicAdapter holds, which each FileItem widens to.
        adapter.setItems(tracks == null ? null : new ArrayList<FileItem2>(tracks));
    }

    @Override
    public void onLoaderReset(@NonNull Loader<ArrayList<FileItem>> loader) {
    }

    @Override
    public void onViewClicked(View view) {
        FileItem2 track = adapter.getItem(recyclerView.getChildAdapterPosition(view));
        if (track != null) {
            // The row's item is cast back to FileItem for openFileItem, because every item comes
            // from this loader as a FileItem.
            openFileItem((FileItem) track);
        }
    }

    @Override
    public void onViewTapped(View view) {
        // A tap behaves exactly like a click.
        onViewClicked(view);
    }

    /**
     * Rows cannot be selected here; both selection callbacks are empty.
     */
    @Override
    public void onViewSelected(View view) {
    }

    @Override
    public void onViewDeSelected(View view) {
    }
}
