/*
 * Loads the recently added files of local storage on the loader's background thread. It asks the
 * provider factory for the local provider, casts it to FileManager and returns that listing. The
 * result is null when the factory has no local provider.
 */
package com.zenvarex.primemanager.filelist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenvarex.primemanager.cloud.CloudProviderFactory;
import com.zenvarex.primemanager.cloud.FileManager;
import com.zenvarex.primemanager.cloud.ProviderBase;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.storage.StorageProvider;

import java.util.ArrayList;

public class FileListLoader extends android.support.v4.content.AsyncTaskLoader {
    private int pageIndex;

    public FileListLoader(@NonNull Context context, int pageIndex) {
        super(context);
        this.pageIndex = pageIndex;
    }

    @Override
    @Nullable
    public Object loadInBackground() {
        return getFiles();
    }

    @Nullable
    public ArrayList<FileItem> getFiles() {
        // The loader's own Context is used both to look up the provider and to list files, so the
        // caller's context is not held past construction.
        ProviderBase provider = CloudProviderFactory.getProvider(StorageProvider.LOCAL, getContext());
        if (provider == null)
            return null;
        FileManager fileManager = (FileManager)provider;
        return fileManager.listRecentlyAdded(getContext());
    }
}
