/*
 * Builds each kind of file operation, wraps it in a TransferThread under a generated id, and keeps
 * the thread in a static map. findOperation can later look the thread up by that id. Each start
 * method only constructs and registers the operation, then returns the thread to the caller. The
 * map is created on the first store, and entries are removed through unregister. Access to the map
 * goes through synchronized static methods.
 */
package com.zenvarex.primemanager.operation;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenvarex.primemanager.cloud.ProviderBase;
import com.zenvarex.primemanager.cloud.StorageProvider;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.files.TransferThread;
import com.zenvarex.primemanager.listener.ValueCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OperationRunner {

    /**
     * Source of the numeric suffix of each id. It is only ever incremented.
     */
    private static int idCounter = 0;

    /**
     * Created on the first store. A thread's entry is removed when its operation has run.
     */
    private static HashMap<String, TransferThread> operations;

    /**
     * The provider is passed to the operation as its manager, and the operation logs it out.
     */
    @NonNull
    public static TransferThread startReload(StorageProvider provider, Activity hostActivity, ValueCallback<Object[]> callback) {
        ReloadOperation operation = new ReloadOperation(provider, hostActivity, callback);
        TransferThread transferThread = register(operation, hostActivity);
        return transferThread;
    }

    @NonNull
    public static TransferThread startCopy(List<FileItem> files, FileItem source, FileItem target, List<FileItem> conflicts, ProviderBase manager,
                                    Activity activity, ValueCallback<Object[]> callback) {
        CopyOperation copyOperation = new CopyOperation(files, source, target, conflicts, manager, activity, callback);
        TransferThread transferThread = register(copyOperation, activity);
        return transferThread;
    }

    /**
     * Shared by every start method: it draws an id, builds the thread around the operation with
     * that id, and stores it before handing it back. findOperation can therefore see the thread as
     * soon as the caller holds it.
     */
    @NonNull
    private static TransferThread register(BaseOperation operation, Context context) {
        String operationId = nextId();
        TransferThread transferThread = new TransferThread(operation, operationId, context);
        store(transferThread, operationId);
        return transferThread;
    }

    /**
     * Produces Operation0, Operation1 and so on. With idCounter at 7 the id is Operation7 and the
     * counter becomes 8.
     */
    @NonNull
    private static String nextId() {
        return "Operation" + (idCounter++);
    }

    /**
     * Creates the map on first use. A repeated id would replace the older entry.
     */
    private static synchronized void store(TransferThread transferThread, String operationId) {
        if (operations == null) {
            operations = new HashMap<>();
        }
        operations.put(operationId, transferThread);
    }

    /**
     * newTitle becomes the operation's key, the name the file is renamed to.
     */
    @NonNull
    public static TransferThread startRename(FileItem selectedFile, String newTitle, ProviderBase manager, Activity activity,
                                             ArrayList<FileItem> conflictList, ValueCallback<Object[]> callback) {
        RenameOperation renameOperation = new RenameOperation(selectedFile, newTitle, manager, activity, conflictList, callback);
        return register(renameOperation,activity);
    }

    @NonNull
    public static TransferThread startCreateFolder(String newTitle, FileItem folderToUpdate, ProviderBase manager, Activity activity,
                                                   ArrayList<FileItem> conflictList, ValueCallback<Object[]> callback) {
        CreateFolderOperation createFolderOperation = new CreateFolderOperation(newTitle, folderToUpdate, manager, activity,
                conflictList, callback);
        return register(createFolderOperation, activity);
    }

    /**
     * replace is passed through. A true value makes the download delete each remote item after it
     * arrives.
     */
    @NonNull
    public static TransferThread startDownload(List<FileItem> files, FileItem source, FileItem target, List<FileItem> conflicts, ProviderBase manager,
                                        Activity activity, boolean replace, ValueCallback<Object[]> callback) {
        DownloadOperation downloadOperation = new DownloadOperation(files, source, target, conflicts, manager, activity, replace, callback);
        return register(downloadOperation, activity);
    }

    @NonNull
    public static TransferThread startMove(List<FileItem> files, FileItem source, FileItem target, List<FileItem> conflicts, ProviderBase manager,
                                    Activity activity, ValueCallback<Object[]> callback) {

        MoveOperation moveOperation = new MoveOperation(files, source, target, conflicts, manager, activity, callback);
        return register(moveOperation, activity);
    }

    /**
     * Builds an UploadTask with the same argument layout as download and registers it like the
     * others.
     */
    @NonNull
    public static TransferThread startUpload(List<FileItem> files, FileItem source, FileItem target, List<FileItem> conflicts, ProviderBase manager,
                                      Activity activity, boolean replace, ValueCallback<Object[]> callback) {
        UploadTask uploadTask = new UploadTask(files, source, target, conflicts, manager, activity, replace, callback);
        return register(uploadTask, activity);
    }

    /**
     * target is the folder to update, returned in the delete result.
     */
    @NonNull
    public static TransferThread startDelete(List<FileItem> files, FileItem target, ProviderBase manager, Activity activity,
                                      ValueCallback<Object[]> callback) {
        DeleteOperation deleteOperation = new DeleteOperation(files, target, manager, activity, callback);
        return register(deleteOperation, activity);
    }

    /**
     * remoteFile is downloaded into destination, whose canonical path is used as the local folder.
     */
    @NonNull
    public static TransferThread startDownloadAndOpen(StorageProvider provider, FileItem remoteFile, FileItem destination, Activity activity,
                                               ValueCallback<Object[]> callback) {
        DownloadAndOpenOperation op = new DownloadAndOpenOperation(provider, remoteFile, destination, activity, callback);
        return register(op, activity);
    }

    /**
     * Called by the thread once its operation has run, so the finished thread is not kept.
     */
    public static synchronized void unregister(String operationId) {
        if (operations != null) {
            operations.remove(operationId);
        }
    }

    /**
     * Returns null for a null id, before any operation has been stored, when the map is empty, or
     * when no thread is stored under the id.
     */
    @Nullable
    public static synchronized TransferThread findOperation(@Nullable String operationId) {
        if (operationId == null || operations == null || operations.isEmpty()) {
            return null;
        }
        TransferThread transferThread = operations.get(operationId);
        return transferThread;
    }

}
