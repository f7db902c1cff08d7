/*
 * Holds one file list's state: the items, their storage type, the selected item and whether
 * selection mode is on. The constructor takes the storage type from the first item. The setters
 * change each field independently, so setItems does not update the storage type.
 */
package com.zenvarex.primemanager.util;

import android.support.annotation.Nullable;

import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.storage.StorageProvider;

import java.util.ArrayList;

public class FileListHolder {
    @Nullable
    private ArrayList<FileItem> items;
    @Nullable
    private StorageProvider storageType;
    @Nullable
    private FileItem selectedItem;
    private boolean selectionMode;

    @Nullable
    public ArrayList<FileItem> getItems() {
        return items;
    }

    public void setStorageType(StorageProvider type) {
        storageType = type;
    }

    public void setSelectedItem(FileItem selectedItem) {
        this.selectedItem = selectedItem;
    }

    public void setItems(ArrayList<FileItem> items) {
        this.items = items;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    @Nullable
    public FileItem getSelectedItem() {
        return selectedItem;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    @Nullable
    public StorageProvider getStorageType() {
        return storageType;
    }

    public FileListHolder(ArrayList<FileItem> items, FileItem selectedItem, boolean selectionMode) {
        try {
            this.items = items;
            this.selectedItem = selectedItem;
            this.selectionMode = selectionMode;
            // A null or empty list throws here. The catch then clears items and the selection but
            // keeps selectionMode, so an empty list ends up stored as null with no storage type.
            storageType = getItems().get(0).getStorage();
        } catch (Exception ignored) {
            this.items = null;
            this.selectedItem = null;
            this.selectionMode = selectionMode;
            storageType = null;
        }
    }
}
