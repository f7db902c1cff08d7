/*
 * Runs a search under a directory through the given provider on the loader's background thread,
 * using the directory item and the SearchQuery passed in. It sorts any non-empty result with the
 * comparator given to the superclass. A null result from the provider passes through unchanged. An
 * empty list is returned as it came, and an exception from searching or sorting also yields null.
 */
package com.zenvarex.primemanager.filelist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenvarex.primemanager.cloud.ProviderBase;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.files.SearchQuery;
import com.zenvarex.primemanager.loader2.SortedFilesLoader;

import java.util.ArrayList;
import java.util.Comparator;

public class FileLoader extends SortedFilesLoader {
    private FileItem directory;
    private SearchQuery location;
    private static FileLoader instance;
    private Context context;
    private Comparator<FileItem> comparator2;
    private ProviderBase lister;

    public FileLoader(@NonNull Context context, FileItem fileItem, SearchQuery location, ProviderBase lister, Comparator<FileItem> comparator) {
        super(context, comparator);
        this.directory = fileItem;
        this.location = location;
        this.lister = lister;
    }

    @Override
    @Nullable
    public ArrayList<FileItem> loadInBackground() {
        return getFiles();
    }

    @Nullable
    public ArrayList<FileItem> getFiles() {
        ArrayList<FileItem> toBeReturned;
        try {
            toBeReturned = lister.searchFiles(directory, location, getContext());
            // Null and empty lists skip sorting, so sortFiles only ever sees at least one item.
            if (toBeReturned != null && !toBeReturned.isEmpty())
                sortFiles(toBeReturned);
        } catch(Exception e) {
            toBeReturned = null;
        }
        return toBeReturned;
    }
}
