package com.zenvarex.primemanager.operation;

import android.app.Activity;

import com.zenvarex.primemanager.cloud.ProviderBase;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.listener.ValueCallback;

import java.util.List;

/**
 * Adds a second file list, files2, to a base operation. Both constructors store it exactly as
 * passed, so it may be null. Subclasses read it through getFiles2.
 */
public abstract class FileListOperation extends BaseOperation{
    private List<FileItem> files2;

    public FileListOperation(ProviderBase manager, Activity hostActivity, List<FileItem> files2, ValueCallback<Object[]> valueCallback) {
        super(manager, hostActivity, valueCallback);
        this.files2 = files2;
    }

    public FileListOperation(List<FileItem> files, ProviderBase manager, Activity hostActivity, List<FileItem> files2, ValueCallback<Object[]> valueCallback) {
        super(files, manager, hostActivity, valueCallback);
        this.files2 = files2;
    }

    protected List<FileItem> getFiles2() {
        return files2;
    }
}
