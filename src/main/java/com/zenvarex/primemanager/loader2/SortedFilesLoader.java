package com.zenvarex.primemanager.loader2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.AsyncTaskLoader;

import com.zenvarex.primemanager.files.FileItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * A loader that uses a {@link Comparator} to sort the
 * data.
 */
public abstract class SortedFilesLoader extends AsyncTaskLoader<ArrayList<FileItem>> {

    private Comparator<FileItem> comparator;

    public SortedFilesLoader(@NonNull Context context, Comparator<FileItem> comparator) {
        super(context);
        this.comparator = comparator;
    }

    /**
     * Sorts the files with the loader's comparator.
     *
     * @param files - ArrayList - {@link ArrayList} containing the
     * {@link FileItem} to sort.
     * @return ArrayList - {@link ArrayList} containing the sorted
     * {@link FileItem}.
     */
    @NonNull
    protected ArrayList<FileItem> sortFiles(@NonNull ArrayList<FileItem> files) {
        // Sorts in place, so the returned list is the same object as files. Any exception from the
        // comparator is swallowed and the list comes back in no guaranteed order.
        try {
            Collections.sort(files, comparator);
        } catch (Exception e) {
        }
        return files;
    }
}
