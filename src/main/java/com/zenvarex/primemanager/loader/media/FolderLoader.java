/*
 * Loads, on a background thread, the FileItem list that the LOCAL FileManager's
 * listCategoryWithChildren returns for one category.
 */
package com.zenvarex.primemanager.loader.media;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.AsyncTaskLoader;

import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.cloud.CloudProviderFactory;
import com.zenvarex.primemanager.cloud.FileManager;
import com.zenvarex.primemanager.storage.FileCategory;
import com.zenvarex.primemanager.storage.StorageProvider;

import java.util.ArrayList;

public class FolderLoader extends AsyncTaskLoader {
    private FileCategory fileType;

    public FolderLoader(FileCategory fileType, @NonNull Context context) {
        super(context);
        this.fileType = fileType;
    }

    @Nullable
    @Override
    public Object loadInBackground() {
        return loadFolders();
    }

    @Nullable
    public ArrayList<FileItem> loadFolders() {
        // With a null category the provider is never looked up and the result is null, so
        // consumers must handle null as well as an empty list.
        return (fileType != null) ? ((FileManager) CloudProviderFactory
                .getProvider(StorageProvider.LOCAL, getContext())).listCategoryWithChildren(fileType,getContext()) : null;
    }
}
