package com.zenvarex.primemanager.loader2;

import android.support.v4.provider.DocumentFile;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.AsyncTaskLoader;

import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.cloud.CloudProviderFactory;
import com.zenvarex.primemanager.cloud.FileManager;
import com.zenvarex.primemanager.storage.StorageProvider;

import java.util.ArrayList;

/**
 * Loader that reads the files under folderPath from fileSource through the local provider, on a
 * background thread.
 */
public class LocalFilesLoader extends AsyncTaskLoader {
    private String folderPath;
    private DocumentFile fileSource;

    public LocalFilesLoader(@NonNull Context context,
                            DocumentFile fileSource,
                            String folderPath) {
        super(context);
        this.fileSource = fileSource;
        this.folderPath = folderPath;
    }

    @Nullable
    @Override
    public Object loadInBackground() {
        return loadFiles();
    }

    /**
     * Gets the files in the specified folder from the local provider.
     *
     * @return ArrayList - {@link ArrayList} containing the {@link FileItem} of each file found in the
     * specified folder.
     */
    @Nullable
    public ArrayList<FileItem> loadFiles() {
        // Assumes the LOCAL provider is a FileManager, otherwise the cast throws. A null result is
        // passed to the loader unchanged.
        return ((FileManager) CloudProviderFactory.getProvider(StorageProvider.LOCAL, getContext()))
                .extractArchive(fileSource, folderPath, getContext());
    }
}
