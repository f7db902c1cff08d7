/*
 * Loads, in the background, the local folders that hold files of the loader's category, each as a
 * BaseSelection, by asking the LOCAL provider's listFoldersWithCount. loadItems does the work and
 * may return null, which is passed straight through as the loader result.
 */
package com.zenvarex.primemanager.loader.media;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenvarex.primemanager.model.selectable.BaseSelection;
import com.zenvarex.primemanager.cloud.CloudProviderFactory;
import com.zenvarex.primemanager.cloud.FileManager;
import com.zenvarex.primemanager.storage.FileCategory;
import com.zenvarex.primemanager.storage.StorageProvider;

import java.util.ArrayList;

public class FileItemsLoader extends ActivityLoader {
    public FileItemsLoader(@NonNull Activity context, FileCategory fileType) {
        super(context, fileType);
    }

    @Nullable
    @Override
    public Object loadInBackground() {
        return loadItems();
    }

    @Nullable
    public ArrayList<BaseSelection> loadItems() {
        FileManager provider = ((FileManager) CloudProviderFactory.getProvider(StorageProvider.LOCAL, getContext()));
        return provider.listFoldersWithCount(getFileType(), getActivity());
    }
}
