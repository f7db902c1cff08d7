/*
 * Lists the local files of one category found under a given folder. onCreate sets up an empty list
 * adapter, then loadArguments reads the category and folder from the intent and starts loader 0
 * only when both are present. The loader reads those two fields at load time and queries the local
 * FileManager in the background. It hands the result to onLoadFinished, which adds it to the
 * adapter. Clicking a row opens that item through the inherited openFileItem.
 */
package com.zenvarex.primemanager.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvarex.primemanager.Activity.Abstract.BaseDetailsActivity;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.adapter.file.ListFileAdapter;
import com.zenvarex.primemanager.cloud.CloudProviderFactory;
import com.zenvarex.primemanager.cloud.FileManager;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.listener.ViewActionListener;
import com.zenvarex.primemanager.storage.FileCategory;
import com.zenvarex.primemanager.storage.StorageProvider;
import com.zenvarex.primemanager.util.LoaderUtils;

import java.util.ArrayList;

public class FileDetailsActivity
        extends BaseDetailsActivity
        implements LoaderManager.LoaderCallbacks<ArrayList<FileItem>>,
        ViewActionListener {
    /**
     * Extra keys for the FileCategory and the FileItem folder; loadArguments reads them as
     * literals with the same values.
     */
    public static final String EXTRA_MIME_TYPE_KEY = "FILE_DETAILS_ACTIVITY_MIME_TYPE_KEY";
    public static final String EXTRA_FOLDER_KEY = "FILE_DETAILS_ACTIVITY_FOLDER_KEY";
    @Nullable
    private FileCategory mimeType;
    @Nullable
    private FileItem folder;
    private RecyclerView recyclerView;
    @Nullable
    private ListFileAdapter adapter;

    private void loadArguments() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // An extra of the wrong type throws ClassCastException, which is swallowed here.
                // Fields set before the throw keep their values, so a valid category with a bad
                // folder leaves folder null, and no load starts.
                try {
                    this.mimeType = ((FileCategory) extras.getSerializable("FILE_DETAILS_ACTIVITY_MIME_TYPE_KEY"));
                    this.folder = ((FileItem) extras.getSerializable("FILE_DETAILS_ACTIVITY_FOLDER_KEY"));
                    setItem(this.folder);
                } catch (Exception ignored) {
                }
                if ((this.mimeType != null) && (this.folder != null)) {
                    // No arguments Bundle is passed; the loader uses the mimeType and folder
                    // fields instead.
                    LoaderUtils.initOrRestartLoader(0, null, getSupportLoaderManager(), this);
                }
            }
        }
    }

    private void setupRecyclerView() {
        if (this.recyclerView != null) {
            // The adapter starts with no items; rows arrive later through addItems.
            this.adapter = new ListFileAdapter(null, this, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            this.recyclerView.setLayoutManager(layoutManager);
            this.recyclerView.setAdapter(this.adapter);
        }
    }

    @Override
    @Nullable
    public Loader<ArrayList<FileItem>> onCreateLoader(int id, Bundle args) {
        return new AsyncTaskLoader(this) {
            @Override
            @Nullable
            public ArrayList<FileItem> loadInBackground() {
                return loadItems();
            }

            @Nullable
            public ArrayList<FileItem> loadItems() {
                ArrayList items = null;
                try {
                    // Any failure, including a provider that is not a FileManager, yields null,
                    // and onLoadFinished passes that null to addItems as it is.
                    items = ((FileManager) CloudProviderFactory.getProvider(StorageProvider.LOCAL, FileDetailsActivity.this)).listChildrenByCategory(FileDetailsActivity.this.folder, FileDetailsActivity.this.mimeType, FileDetailsActivity.this);
                } catch (Exception ignored) {
                }
                return items;
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<FileItem>> loader, ArrayList<FileItem> items) {
        if (this.adapter != null) {
            this.adapter.addItems(items);
        }
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<FileItem>> loader) {
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_details);
        this.recyclerView = findViewById(R.id.activity_file_details_recycler_view);
        // The adapter is built before loadArguments starts the loader; if the recycler view is
        // missing, adapter stays null and any loaded results are dropped.
        setupRecyclerView();
        loadArguments();
    }

    @Override
    public void onViewClicked(View view) {
        if ((this.adapter != null) && (this.recyclerView != null)) {
            // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a view not bound
            // to an item; a null item from getFileItem is skipped.
            int position = this.recyclerView.getChildAdapterPosition(view);
            FileItem fileItem = this.adapter.getFileItem(position);
            if (fileItem != null) {
                openFileItem(fileItem);
            }
        }
    }

    @Override
    public void onViewDeSelected(View view) {
    }

    @Override
    public void onViewSelected(View view) {
    }

    @Override
    public void onViewTapped(View view) {
    }
}
