/*
 * loadInBackground routes through loadEmptyList, which builds the list inside a try block; a new
 * list is made on every call, so a consumer can add to one result without affecting later loads.
 */
package com.zenvarex.primemanager.loader2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.AsyncTaskLoader;

import com.zenvarex.primemanager.files.FileItem;

import java.util.ArrayList;

/**
 * Loader that always delivers a new, empty FileItem list.
 */
public class EmptyListLoader extends AsyncTaskLoader {

    public EmptyListLoader(@NonNull Context context) {
        super(context);
    }

    @NonNull
    private ArrayList<FileItem> emptyList() {
        return new ArrayList<>();
    }

    @Nullable
    @Override
    public Object loadInBackground() {
        return loadEmptyList();
    }

    @Nullable
    public ArrayList<FileItem> loadEmptyList() {
        // Stays null, and is returned as null, only if building the list throws.
        ArrayList<FileItem> fileEntries = null;
        try {
            fileEntries = emptyList();
        } catch (Exception e) {
        }
        return fileEntries;
    }
}
