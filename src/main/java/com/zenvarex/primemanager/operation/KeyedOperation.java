/*
 * Adds a string key, stored as given, to a file list operation with conflicts. Subclasses read it
 * through getKey: rename uses it as the new name and folder creation as the folder name.
 */
package com.zenvarex.primemanager.operation;

import android.app.Activity;

import com.zenvarex.primemanager.cloud.ProviderBase;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.listener.ValueCallback;

import java.util.List;

public abstract class KeyedOperation extends FileListOperation {

    private String key;

    public KeyedOperation(ProviderBase manager, Activity hostActivity, List<FileItem> conflicts, String key, ValueCallback<Object[]> valueCallback) {
        super(manager, hostActivity, conflicts, valueCallback);
        this.key = key;

    }

    protected String getKey() {
        return key;
    }
}
