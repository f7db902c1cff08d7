/*
 * Shows the properties of a list of FileItem in a RecyclerView, loaded in the background.
 * createContentView reads the files from the arguments, takes the storage type from the first
 * file, sets up an empty adapter and then starts or restarts the loader. onCreateLoader picks a
 * local or a cloud loader from that storage type, onLoadFinished hands the result to the adapter,
 * and onDetach cancels a running load. The storage type must be set before the loader is created,
 * and the order of steps in createContentView ensures this.
 */
package com.zenvarex.primemanager.Dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.properties.PropertiesAdapter;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.files.FileProperty;
import com.zenvarex.primemanager.properties2.CloudPropertiesLoader;
import com.zenvarex.primemanager.properties2.LocalPropertiesLoader;
import com.zenvarex.primemanager.storage.StorageProvider;
import com.zenvarex.primemanager.util.LoaderUtils;

import java.util.ArrayList;

public class PropertiesDialog extends BaseDialog implements LoaderManager.LoaderCallbacks<ArrayList<FileProperty>> {

    private static final String PROPERTIES_FILES_KEY = "ARGS_KEY_FILES_TO_SHOW_PROPERTIES";
    /**
     * Shared by onCreateLoader and onLoadFinished to recognise this dialog's loader.
     */
    private static final int LOADER_ID = 3;

    @Nullable
    private ArrayList<FileItem> files;
    private PropertiesAdapter adapter;
    private RecyclerView recyclerView;
    @Nullable
    private AsyncTaskLoader loader;
    /**
     * Stays null when files is null or empty; onCreateLoader then picks CloudPropertiesLoader,
     * since only LOCAL selects the local loader.
     */
    private StorageProvider storageType;

    @NonNull
    public static PropertiesDialog newInstance(@Nullable ArrayList<FileItem> files) {
        PropertiesDialog dialog = new PropertiesDialog();
        // The files go in the arguments, so a dialog the system recreates still has them.
        Bundle args = new Bundle();
        args.putParcelableArrayList(PROPERTIES_FILES_KEY, files);
        dialog.setArguments(args);
        return dialog;
    }

    private void setupRecyclerView(@NonNull RecyclerView view) {
        // Starts with no items; onLoadFinished fills it later.
        adapter = new PropertiesAdapter(null, getContext());
        view.setLayoutManager(new LinearLayoutManager(getContext()));
        view.setAdapter(adapter);
    }

    @Override
    @Nullable
    public Loader<ArrayList<FileProperty>> onCreateLoader(int id, Bundle args) {
        // Any other id leaves the field unchanged, so the previous loader, or null, is returned.
        if (id == LOADER_ID) {
            if (storageType == StorageProvider.LOCAL)
                loader = new LocalPropertiesLoader(getContext(), files);
            else
                loader = new CloudPropertiesLoader(getContext(), files);
        }
        return loader;
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public void onLoadFinished(@NonNull Loader<ArrayList<FileProperty>> loader, ArrayList<FileProperty> data) {
        if (loader.getId() == LOADER_ID) {
            adapter.setItems(data);
        }
    }

    @Override
    protected View createContentView() {
        TextView headerText;
        TextView okButton;
        files = getArguments().getParcelableArrayList(PROPERTIES_FILES_KEY);
        if (files != null && !files.isEmpty()) {
            // Only the first file decides the loader, so a list mixing local and cloud files is
            // handled entirely by one kind of loader.
            storageType = files.get(0).getStorage();
        }

        View dialogContentView = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_properties_single, null);

        recyclerView = dialogContentView.findViewById(R.id.properties_dialog_recycler_view);
        setupRecyclerView(recyclerView);

        headerText = dialogContentView.findViewById(R.id.dialog_header_text_view);
        okButton = dialogContentView.findViewById(R.id.dialog_footer_one_button_neutral);
        headerText.setText(R.string.dialog_title_properties);
        okButton.setText(R.string.dialog_button_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Runs after files and storageType are set, because onCreateLoader builds the loader from
        // them.
        LoaderUtils.initOrRestartLoader(LOADER_ID, null, getLoaderManager(), PropertiesDialog.this);

        return dialogContentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (loader != null) {
            // Cancels a load whose result would arrive after the dialog is gone; the field is
            // cleared so the cancelled loader is not kept.
            loader.cancelLoad();
            loader = null;
        }
    }
}
