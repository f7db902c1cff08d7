/*
 * Builds the property rows shown for a selection of cloud items, on a loader thread. A single item
 * gets name, path, modified text and fixed readable, writable and hidden values. Several items get
 * only a count row, and a null or empty list gives no rows. No storage queries are made for any of
 * these values.
 */
package com.zenvarex.primemanager.properties2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.AsyncTaskLoader;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.cloud.CloudProviderFactory;
import com.zenvarex.primemanager.cloud.StorageProvider;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.files.FileProperty;

import java.io.File;
import java.util.ArrayList;

public class CloudPropertiesLoader extends AsyncTaskLoader {
    /**
     * Set in loadDetails from the first item's provider, cast to the cloud StorageProvider type.
     */
    @Nullable
    private StorageProvider extraProvider;
    private ArrayList<FileItem> items;

    public CloudPropertiesLoader(@NonNull Context context, ArrayList<FileItem> items) {
        super(context);
        this.items = items;
    }

    /**
     * Maps a flag to the localized yes or no string.
     */
    private String yesOrNo(boolean condition) {
        return condition ? getContext().getString(R.string.yes) : getContext().getString(R.string.no);
    }

    @NonNull
    private ArrayList<FileProperty> buildFileDetails(@NonNull FileItem item) {
        ArrayList<FileProperty> props = new ArrayList<>();
        props.add(new FileProperty(getContext().getString(R.string.properties_dialog_field_name), item.getName()));
        // The canonical path goes through File, which collapses repeated slashes and drops a
        // trailing one. For a Box item this shows the id.
        props.add(new FileProperty(getContext().getString(R.string.properties_dialog_field_path), new File(item.getCanonicalPath()).getPath()));
        props.add(new FileProperty(getContext().getString(R.string.properties_dialog_field_modified), item.getModifiedText()));
        // Readable and writable always show yes, and hidden always shows no, for cloud items.
        props.add(new FileProperty(getContext().getString(R.string.properties_dialog_field_readable), yesOrNo(true)));
        props.add(new FileProperty(getContext().getString(R.string.properties_dialog_field_writable), yesOrNo(true)));
        props.add(new FileProperty(getContext().getString(R.string.properties_dialog_field_hidden), yesOrNo(false)));

        return props;
    }

    @NonNull
    private ArrayList<FileProperty> buildSelectionDetails(@NonNull ArrayList<FileItem> items) {
        ArrayList<FileProperty> props = new ArrayList<>();
        // Three items give "3 " plus word_files. No sizes are summed here.
        props.add(new FileProperty(getContext().getString(R.string.properties_dialog_field_selected), items.size() + " " + getContext().getString(R.string.word_files)));

        return props;
    }

    @NonNull
    @Override
    public Object loadInBackground() {
        return loadDetails();
    }

    @NonNull
    public ArrayList<FileProperty> loadDetails() {
        ArrayList<FileProperty> props;

        if (items != null && !items.isEmpty()) {
            // The provider is taken from the first item only, even when the list holds several
            // items.
            extraProvider = (StorageProvider) CloudProviderFactory.getProvider(items.get(0).getStorage(), getContext());
            if (items.size() == 1) {
                props = buildFileDetails(items.get(0));
            } else {
                props = buildSelectionDetails(items);
            }
        } else {
            props = new ArrayList<>();
        }

        return props;
    }
}
