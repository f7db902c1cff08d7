/*
 * Loads the media folders of one category as Selection items from the LOCAL FileManager on a
 * background thread.
 */
package com.zenvarex.primemanager.loader.media;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.AsyncTaskLoader;

import com.zenvarex.primemanager.model.selectable.Selection;
import com.zenvarex.primemanager.cloud.CloudProviderFactory;
import com.zenvarex.primemanager.cloud.FileManager;
import com.zenvarex.primemanager.storage.FileCategory;
import com.zenvarex.primemanager.storage.StorageProvider;

import java.util.ArrayList;

public class FolderItemsLoader extends AsyncTaskLoader {

    private FileCategory fileType;

    public FolderItemsLoader(FileCategory fileType, @NonNull Context context) {
        super(context);
        this.fileType = fileType;
    }

    @Nullable
    @Override
    public Object loadInBackground() {
        return loadFolderItems();
    }

    @Nullable
    public ArrayList<Selection> loadFolderItems() {
        // A null category short-circuits to a null result without looking up the provider;
        // otherwise the LOCAL provider is cast to FileManager and asked for that category's media
        // folders.
        return (fileType != null) ? ((FileManager) CloudProviderFactory
                .getProvider(StorageProvider.LOCAL, getContext())).listMediaFolders(fileType,getContext()) : null;
    }
}
