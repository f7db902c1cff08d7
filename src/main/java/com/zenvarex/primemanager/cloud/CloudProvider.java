/*
 * Declares the file operations each storage backend supports: listing and searching a directory,
 * creating a folder, renaming, deleting, copying and moving. The type lookup, listing, searching
 * and folder creation may return null, so callers must check. Every changing operation takes a
 * ToggleState, and delete, copy and move declare OperationStoppedException. Copy and move also
 * receive both the source and the target directory plus a progress listener.
 */
package com.zenvarex.primemanager.cloud;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.zenvarex.primemanager.exception.OperationStoppedException;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.files.SearchQuery;
import com.zenvarex.primemanager.files.ToggleState;
import com.zenvarex.primemanager.listener.OperationProgressListener;
import com.zenvarex.primemanager.storage.StorageProvider;

import java.util.ArrayList;

/**
 * File operations offered by a storage provider.
 */
public interface CloudProvider{
    @Nullable
    StorageProvider getType();

    @Nullable
    ArrayList<FileItem> listFiles(FileItem file, Activity a);

    @Nullable
    ArrayList<FileItem> searchFiles(FileItem sourceDirectory, SearchQuery params, Context c);

    @Nullable
    FileItem createFolder(String name, FileItem targetDirectory, Activity c, ToggleState toggleState);

    /**
     * Success or failure comes back through the boolean rather than as an exception.
     */
    boolean renameFile(FileItem file, String newName, Activity context, ToggleState toggleState);

    boolean deleteFile(FileItem file, Activity context, ToggleState toggleState) throws OperationStoppedException;

    void copyFile(FileItem file, FileItem sourceDirectory, FileItem targetDirectory, Activity context, ToggleState toggleState, OperationProgressListener progressListener) throws OperationStoppedException;

    public void moveFile(FileItem file, FileItem sourceDirectory, FileItem targetDirectory, Activity context, ToggleState toggleState, OperationProgressListener progressListener) throws OperationStoppedException;
}
