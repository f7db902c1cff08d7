package com.zenvarex.primemanager.cloud;

import android.app.Activity;
import android.content.Context;

import com.zenvarex.primemanager.exception.OperationStoppedException;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.files.LongPair;
import com.zenvarex.primemanager.files.ToggleState;
import com.zenvarex.primemanager.listener.OperationProgressListener;
import com.zenvarex.primemanager.listener.ValueCallback;
import com.zenvarex.primemanager.provider.StorageChecker;

import java.io.InputStream;

/**
 * What a cloud drive offers beside the file operations: sign-in, transfers to and from the
 * device, thumbnails and space.
 */
public interface CloudStorageProvider extends StorageChecker {

    boolean login(Context context);

    boolean logout(Context context);

    String getUserLogin();

    FileItem getRoot(Context context);

    String getRootPath();

    InputStream getThumbnail(String path, Context context);

    /**
     * Downloads sourceFile into the local targetFolder.
     */
    void downloadItem(FileItem sourceFile, FileItem targetFolder, ToggleState state, Activity activity,
                      OperationProgressListener listener) throws OperationStoppedException;

    /**
     * Uploads the local sourceFile into targetFolder of the drive.
     */
    void moveItem(FileItem sourceFile, FileItem targetFolder, ToggleState state, Activity activity,
                  OperationProgressListener listener) throws OperationStoppedException;

    /**
     * Hands the callback LongPair(total, free), or null when the request fails.
     */
    void fetchQuota(String token, Activity activity, ValueCallback<LongPair> callback);

    /**
     * The saved sign-in of the drive, for fetchQuota.
     */
    String getToken();

    /**
     * Keeps the sign-in of the drive for the next start.
     */
    void release();
}
