package com.zenvarex.primemanager.operation;

import android.app.Activity;

import com.zenvarex.primemanager.cloud.ProviderBase;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.listener.ValueCallback;

import java.util.List;

/**
 * Adds a second file list, the conflicts, to a base operation. Both constructors store it exactly as
 * passed, so it may be null. Subclasses read it through getConflicts.
 */
public abstract class FileListOperation extends BaseOperation{
    private List<FileItem> conflicts;

    public FileListOperation(ProviderBase manager, Activity hostActivity, List<FileItem> conflicts, ValueCallback<Object[]> valueCallback) {
        super(manager, hostActivity, valueCallback);
        this.conflicts = conflicts;
    }

    public FileListOperation(List<FileItem> files, ProviderBase manager, Activity hostActivity, List<FileItem> conflicts, ValueCallback<Object[]> valueCallback) {
        super(files, manager, hostActivity, valueCallback);
        this.conflicts = conflicts;
    }

    protected List<FileItem> getConflicts() {
        return conflicts;
    }
}
