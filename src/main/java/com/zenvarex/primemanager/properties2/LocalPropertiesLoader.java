/*
 * Builds property rows for local items on a loader thread, asking the local FileManager for folder
 * size and for the readable, writable and hidden flags. loadDetails sets localStorage before
 * either builder runs, and the builders depend on that. One item gives a detail list; any other
 * count gives a count row and a total size.
 */
package com.zenvarex.primemanager.properties2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.AsyncTaskLoader;
import android.text.format.Formatter;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.cloud.CloudProviderFactory;
import com.zenvarex.primemanager.cloud.FileManager;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.files.FileProperty;
import com.zenvarex.primemanager.storage.StorageProvider;

import java.io.File;
import java.util.ArrayList;

public class LocalPropertiesLoader extends AsyncTaskLoader {
    /**
     * Null until loadDetails assigns it. Both builders dereference it, so they must not run before
     * loadDetails.
     */
    @Nullable
    private FileManager localStorage;
    private ArrayList<FileItem> items;

    public LocalPropertiesLoader(@NonNull Context context, ArrayList<FileItem> items) {
        super(context);
        this.items = items;
    }

    private String yesOrNo(boolean condition) {
        return condition ? getContext().getString(R.string.yes) : getContext().getString(R.string.no);
    }

    @NonNull
    private ArrayList<FileProperty> buildFileDetails(@NonNull FileItem item) {
        ArrayList<FileProperty> props = new ArrayList<>();
        props.add(new FileProperty(getContext().getString(R.string.properties_dialog_field_name), item.getName()));
        props.add(new FileProperty(getContext().getString(R.string.properties_dialog_field_path), new File(item.getCanonicalPath()).getPath()));
        // Only folders get a contains row, sized by the storage. The single-item view shows no
        // size row for files.
        if (item.isDirectory()) {
            props.add(new FileProperty(getContext().getString(R.string.properties_dialog_field_contains), Formatter.formatShortFileSize(getContext(), localStorage.sizeOf(item))));
        }
        props.add(new FileProperty(getContext().getString(R.string.properties_dialog_field_modified), item.getModifiedText()));
        // Each of these three flags comes from a FileManager call on this item, not from fields of
        // the FileItem.
        props.add(new FileProperty(getContext().getString(R.string.properties_dialog_field_readable), yesOrNo(localStorage.isReadable(item, getContext()))));
        props.add(new FileProperty(getContext().getString(R.string.properties_dialog_field_writable), yesOrNo(localStorage.isWritable(item, getContext()))));
        props.add(new FileProperty(getContext().getString(R.string.properties_dialog_field_hidden), yesOrNo(localStorage.isHiddenFile(item, getContext()))));

        return props;
    }

    @NonNull
    private ArrayList<FileProperty> buildSelectionDetails(@NonNull ArrayList<FileItem> items) {
        ArrayList<FileProperty> props = new ArrayList<>();
        props.add(new FileProperty(getContext().getString(R.string.properties_dialog_field_selected), items.size() + " " + getContext().getString(R.string.word_files)));

        // Two files of 1024 bytes and a folder the storage sizes at 2048 bytes total 4096 bytes. A
        // file adds its size field, which for a File-built item is its length when the item was
        // made.
        long size = 0;

        // folders are measured by the storage, files use their own size
        for (FileItem item : items) {
            if (item.isDirectory()) {
                size += localStorage.sizeOf(item);
            } else {
                size += item.getSize();
            }
        }

        props.add(new FileProperty(getContext().getString(R.string.properties_dialog_field_size), Formatter.formatShortFileSize(getContext(), size)));

        return props;
    }

    @NonNull
    @Override
    public Object loadInBackground() {
        return loadDetails();
    }

    @NonNull
    public ArrayList<FileProperty> loadDetails() {
        localStorage = (FileManager) CloudProviderFactory.getProvider(StorageProvider.LOCAL, getContext());
        // A null list throws here. An empty list goes to the selection branch and yields a count
        // of 0 and a size of zero.
        if (items.size() == 1) {
            return buildFileDetails(items.get(0));
        } else {
            return buildSelectionDetails(items);
        }
    }
}
