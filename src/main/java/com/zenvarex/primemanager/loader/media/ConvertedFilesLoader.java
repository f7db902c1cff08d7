/*
 * Loads the local files of one category on a background thread and wraps each in a
 * TargetSelection. With no folder given it lists the whole category; with a folder it lists only
 * that folder's children of the category. loadInBackground delegates to loadConvertedFiles, which
 * never returns null.
 */
package com.zenvarex.primemanager.loader.media;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.model.selectable.BaseSelection;
import com.zenvarex.primemanager.model.selectable.TargetSelection;
import com.zenvarex.primemanager.cloud.CloudProviderFactory;
import com.zenvarex.primemanager.cloud.FileManager;
import com.zenvarex.primemanager.storage.FileCategory;
import com.zenvarex.primemanager.storage.StorageProvider;

import java.util.ArrayList;

/**
 * Implementation of the {@link ActivityLoader} that loads the files of a
 * category, optionally inside a folder, wrapped as selections.
 */
public class ConvertedFilesLoader extends ActivityLoader {

    /**
     * Folder to restrict the listing to; null means the whole category is listed.
     */
    private FileItem fileItem;

    public ConvertedFilesLoader(@NonNull Activity context, FileCategory fileType,
                                FileItem fileItem) {
        super(context, fileType);
        this.fileItem = fileItem;
    }

    @NonNull
    @Override
    public Object loadInBackground() {
        return loadConvertedFiles();
    }

    @NonNull
    public ArrayList<BaseSelection> loadConvertedFiles() {
        // The provider for StorageProvider.LOCAL is cast to FileManager, so that lookup must yield
        // a FileManager or the cast throws.
        FileManager provider = ((FileManager) CloudProviderFactory.getProvider(StorageProvider.LOCAL, getContext()));
        ArrayList<FileItem> availableFiles;
        if (fileItem == null) {
            availableFiles = provider.listByCategory(getFileType(), (Context) getActivity());
        } else {
            availableFiles = provider.listChildrenByCategory(fileItem, getFileType(), getActivity());
        }
        ArrayList<BaseSelection> selectedFiles = new ArrayList<>();
        // A null or empty listing yields the new empty list rather than null, so callers need no
        // null check.
        if (availableFiles==null||availableFiles.isEmpty()) {
            return selectedFiles;
        }
        TargetSelection selection;
        // The loop variable shadows the fileItem field; each listed item becomes one
        // TargetSelection, kept in listing order.
        for (FileItem fileItem : availableFiles) {
            selection = new TargetSelection(fileItem);
            selectedFiles.add(selection);
        }

        return selectedFiles;
    }
}
