/*
 * A background loader that gets the LOCAL provider from CloudProviderFactory and returns its
 * listHiddenFiles result for the loader's context. loadInBackground just delegates to loadFiles.
 * Calling loadFiles directly runs it on the caller's thread.
 */
package com.zenvarex.primemanager.listing;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.AsyncTaskLoader;

import com.zenvarex.primemanager.cloud.CloudProviderFactory;
import com.zenvarex.primemanager.cloud.FileManager;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.storage.StorageProvider;

import java.util.ArrayList;

public class FolderListLoader extends AsyncTaskLoader {
    public FolderListLoader(@NonNull Context context) {
        super(context);
    }

    @Nullable
    @Override
    public Object loadInBackground() {
        return loadFiles();
    }

    @Nullable
    public ArrayList<FileItem> loadFiles() {
        // If the factory returns something other than a FileManager, this cast throws
        // ClassCastException.
        FileManager localStorage = (FileManager) CloudProviderFactory.getProvider(StorageProvider.LOCAL, getContext());
        return localStorage.listHiddenFiles(getContext());
    }
}
