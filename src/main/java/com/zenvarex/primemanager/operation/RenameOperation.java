/*
 * Renames one file to the key through the provider and reports [renameFile's return value, the
 * file, the new key], so the caller gets the old item and its new name together.
 */
package com.zenvarex.primemanager.operation;

import android.app.Activity;

import com.zenvarex.primemanager.cloud.ProviderBase;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.listener.ValueCallback;

import java.util.ArrayList;

public class RenameOperation extends KeyedOperation {
    private FileItem file;
    RenameOperation(FileItem selectedFile, String key, ProviderBase manager, Activity activity, ArrayList<FileItem> exeptList, ValueCallback<Object[]> valueCallback) {
        super(manager, activity, exeptList, key, valueCallback);
        file = selectedFile;
    }

    @Override
    public void run() {
        String key = getKey();
        notifyResult(new Object[]{getManager().renameFile(file, key, getActivity(), getProgress()),
                file, key});
    }
}
