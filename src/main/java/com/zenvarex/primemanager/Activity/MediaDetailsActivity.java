/*
 * Shows one album's images or videos in a grid. onCreate reads the category and a Selection from
 * the intent, takes the Selection's anchor as the folder, picks VideoAdapter for VIDEO and
 * MediaCategoryAdapter for anything else, and starts loader 0. ConvertedFilesLoader is given that
 * category and folder. onLoadFinished unwraps its results to FileItems for the adapter. A click or
 * tap on a cell opens that file in another app.
 */
package com.zenvarex.primemanager.Activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvarex.primemanager.Activity.Abstract.BaseDetailsActivity;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.adapter.base.SelectableAdapter;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.list.adapters.MediaCategoryAdapter;
import com.zenvarex.primemanager.list.adapters.VideoAdapter;
import com.zenvarex.primemanager.listener.ViewActionListener;
import com.zenvarex.primemanager.loader.media.ConvertedFilesLoader;
import com.zenvarex.primemanager.model.selectable.BaseSelection;
import com.zenvarex.primemanager.model.selectable.Selection;
import com.zenvarex.primemanager.model.selectable.TargetSelection;
import com.zenvarex.primemanager.storage.FileCategory;
import com.zenvarex.primemanager.util.GridLayoutCalculator;
import com.zenvarex.primemanager.util.LoaderUtils;

import java.util.ArrayList;

/**
 * The images or videos of one album, that is of one folder.
 */
public class MediaDetailsActivity extends BaseDetailsActivity
        implements LoaderManager.LoaderCallbacks<ArrayList<BaseSelection>>, ViewActionListener {

    private FileCategory category;
    private FileItem folder;
    private RecyclerView recyclerView;
    private SelectableAdapter<FileItem> adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_details);
        category = (FileCategory) getIntent().getSerializableExtra("ACTIVITY_MEDIA_DETAILS_CATEGORY_KEY");
        // The Selection's anchor is the folder whose files are listed and whose name titles the
        // screen.
        folder = ((Selection) getIntent().getSerializableExtra("ACTIVITY_MEDIA_DETAILS_DIR_KEY")).getAnchor();
        setItem(folder);
        // Both adapters start with null items and get their files only in onLoadFinished.
        adapter = category == FileCategory.VIDEO ? new VideoAdapter(null, this, this)
                : new MediaCategoryAdapter(null, this, this);
        recyclerView = findViewById(R.id.activity_file_details_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, GridLayoutCalculator.getSpanCount(this)));
        recyclerView.setAdapter(adapter);
        // The loader reads category and folder, so it starts only after both are set.
        LoaderUtils.initOrRestartLoader(0, null, getSupportLoaderManager(), this);
    }

    @NonNull
    @Override
    public Loader<ArrayList<BaseSelection>> onCreateLoader(int id, @Nullable Bundle args) {
        // The loader is built from the fields onCreate set; id and args are not used.
        return new ConvertedFilesLoader(this, category, folder);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<ArrayList<BaseSelection>> loader, ArrayList<BaseSelection> selections) {
        ArrayList<FileItem> files = new ArrayList<>();
        for (BaseSelection selection : selections) {
            // The cast requires every entry to be a TargetSelection. Each one is unwrapped to its
            // FileItem, keeping the loader's order.
            files.add(((TargetSelection) selection).getItem());
        }
        // On each load, the adapter gets a fresh list built here.
        adapter.setItems(files);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<ArrayList<BaseSelection>> loader) {
    }

    @Override
    public void onViewClicked(View view) {
        // The clicked view's adapter position picks the file. If getItem gives null, nothing
        // opens.
        FileItem file = adapter.getItem(recyclerView.getChildAdapterPosition(view));
        if (file != null) {
            openFileItem(file);
        }
    }

    @Override
    public void onViewTapped(View view) {
        // A tap behaves exactly like a click.
        onViewClicked(view);
    }

    /**
     * Selection is not used on this screen; both selection callbacks do nothing.
     */
    @Override
    public void onViewSelected(View view) {
    }

    @Override
    public void onViewDeSelected(View view) {
    }
}
