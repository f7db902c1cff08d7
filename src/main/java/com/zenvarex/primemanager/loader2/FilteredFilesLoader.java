/*
 * Lists one folder's entries through a ProviderBase on a background thread and keeps only the
 * directories. loadInBackground returns loadFilteredFiles, whose result is never null: a null or
 * empty listing gives an empty list.
 */
package com.zenvarex.primemanager.loader2;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.content.AsyncTaskLoader;

import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.cloud.ProviderBase;

import java.util.ArrayList;

/**
 * Implementation of the {@link AsyncTaskLoader} that keeps the folders
 * listed by a {@link ProviderBase}.
 */
public class FilteredFilesLoader extends AsyncTaskLoader {

    private FileItem fileItem;
    private ProviderBase fileQuery;
    private Activity activity;

    public FilteredFilesLoader(@NonNull Activity context, ProviderBase fileQuery,
                               FileItem fileItem) {
        super(context);
        this.fileItem = fileItem;
        this.fileQuery = fileQuery;
        this.activity = context;
    }

    @NonNull
    @Override
    public Object loadInBackground() {
        return loadFilteredFiles();
    }

    @NonNull
    public ArrayList<FileItem> loadFilteredFiles() {
        // The Activity is passed as the context for the provider's listing.
        ArrayList<FileItem> availableFiles = fileQuery.listFiles(fileItem, activity);
        ArrayList<FileItem> selectedFiles = new ArrayList<>();
        if (availableFiles==null||availableFiles.isEmpty()) {
            return selectedFiles;
        }
        // The loop variable shadows the field. Null children are skipped and folders keep
        // their listing order.
        for (FileItem fileItem : availableFiles) {
            if (fileItem==null) {
                continue;
            }
            // Files are dropped; e.g. a listing of dirA, file.txt, null, dirB yields dirA, dirB.
            if (fileItem.isDirectory()) {
                selectedFiles.add(fileItem);
            }
        }

        return selectedFiles;
    }
}
