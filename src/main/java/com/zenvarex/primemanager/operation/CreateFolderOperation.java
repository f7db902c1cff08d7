package com.zenvarex.primemanager.operation;

import android.app.Activity;

import com.zenvarex.primemanager.cloud.ProviderBase;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.listener.ValueCallback;

import java.util.List;

/**
 * Creates a folder named by the key inside folderToUpdate. The result is [createFolder's return
 * value, folderToUpdate]; the conflicts are kept by the base operation.
 */
public class CreateFolderOperation extends KeyedOperation {
    private FileItem file;

    CreateFolderOperation(String key, FileItem folderToUpdate, ProviderBase manager, Activity activity, List<FileItem> conflicts, ValueCallback<Object[]> valueCallback) {
        super(manager, activity, conflicts, key, valueCallback);
        file = folderToUpdate;
    }

    @Override
    public void run() {
        String key = getKey();
        notifyResult(new Object[]{getManager().createFolder(key, file, getActivity(), getProgress()),
                file});
    }
}
