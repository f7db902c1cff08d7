/*
 * Pairs a FileItem with a mutable checked flag, so a list can track which entries are selected
 * without changing the items themselves.
 */
package com.zenvarex.primemanager.files;

public class CheckedItem {
    private FileItem item;
    private boolean checked;

    public CheckedItem(FileItem item, boolean checked) {
        this.item = item;
        this.checked = checked;
    }

    public FileItem getItem() {
        return item;
    }

    public void setItem(FileItem item) {
        this.item = item;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }
}
