/*
 * Selection marker pointing at a single FileItem, which setItem can replace. BaseSelection adds no
 * state.
 */
package com.zenvarex.primemanager.model.selectable;

import com.zenvarex.primemanager.files.FileItem;

public class TargetSelection extends BaseSelection {
    private FileItem item;

    public TargetSelection(FileItem item) {
        this.item = item;
    }

    public FileItem getItem() {
        return item;
    }

    public void setItem(FileItem item) {
        this.item = item;
    }
}
