/*
 * Background loader that asks a caller-supplied FileManager for every file of one category,
 * passing the Activity as the Context. Unlike the loaders that look up the LOCAL provider
 * themselves, it queries whatever FileManager it was given, and loadFiles returns that list,
 * possibly null, unchanged as the result.
 */
package com.zenvarex.primemanager.loader.media;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.AsyncTaskLoader;

import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.cloud.FileManager;
import com.zenvarex.primemanager.storage.FileCategory;

import java.util.ArrayList;

/**
 * Implementation of the {@link AsyncTaskLoader} to load
 * files from a {@link FileManager}.
 */
public class FileLoader extends AsyncTaskLoader {

    private FileCategory fileType;
    private FileManager fileQuery;
    private Activity activity;

    public FileLoader(@NonNull Activity context, FileManager fileQuery,
                      FileCategory fileType) {
        super(context);
        this.fileType = fileType;
        this.fileQuery = fileQuery;
        this.activity = context;
    }

    @Nullable
    @Override
    public Object loadInBackground() {
        return loadFiles();
    }

    @Nullable
    public ArrayList<FileItem> loadFiles() {
        return fileQuery.listByCategory(fileType, (Context) activity);
    }
}
