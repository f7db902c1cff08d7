package com.zenvarex.primemanager.operation;

import android.app.Activity;
import android.widget.Toast;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.cloud.ProviderBase;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.listener.ValueCallback;
import com.zenvarex.primemanager.util.ToastHelper;

import java.util.List;

/**
 * Base for transfers between a source and a target folder. The conflicts are the items that
 * checkNoConflicts compares against.
 */
public abstract class TwoFileOperation extends FileListOperation {
    private FileItem source;
    private FileItem target;

    public TwoFileOperation(List<FileItem> files, FileItem source, FileItem target, List<FileItem> conflicts, ProviderBase manager, Activity hostActivity, ValueCallback<Object[]> valueCallback) {
        super(files, manager, hostActivity, conflicts, valueCallback);
        this.source = source;
        this.target = target;
    }

    public void setSource(FileItem source) {
        this.source = source;
    }

    public void setTarget(FileItem target) {
        this.target = target;
    }

    public FileItem getSource() {
        return source;
    }

    public FileItem getTarget() {
        return target;
    }

    /**
     * False when an item pasted into the folder it came from was refused with a message.
     */
    protected boolean passesConflictCheck() {
        try {
            checkNoConflicts();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * A null or empty conflict list skips the check. A match is exact string equality of canonical paths,
     * so paths that differ only in case do not collide.
     */
    protected void checkNoConflicts() {
        List<FileItem> list = getConflicts();
        if (list == null || list.isEmpty()) {
            return;
        }
        List<FileItem> currentList = getFiles();
        boolean collision = false;
        for (FileItem file : currentList) {
            for (FileItem second : list) {
                if (second.getCanonicalPath().equals(file.getCanonicalPath())) {
                    collision = true;
                    break;
                }
            }
            if (collision) {
                break;
            }
        }
        // On a collision, shows a toast and then throws RuntimeException, so the caller must be
        // ready for it.
        if (collision) {
            ToastHelper.showToast(R.string.operation_msg_file_already_exists, Toast.LENGTH_SHORT, getActivity());
            throw new RuntimeException();
        }
    }
}
