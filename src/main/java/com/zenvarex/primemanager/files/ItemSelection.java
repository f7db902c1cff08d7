/*
 * Holds a list of file items together with one current item, on top of BaseSelection. The list is
 * stored by reference, not copied, so later changes the caller makes to it show here too.
 */
package com.zenvarex.primemanager.files;

import com.zenvarex.primemanager.model.selectable.BaseSelection;

import java.util.ArrayList;

public class ItemSelection extends BaseSelection {
    private FileItem current;
    private ArrayList<FileItem> items;

    public ItemSelection(FileItem current, ArrayList<FileItem> items) {
        this.current = current;
        this.items = items;
    }

    public FileItem getCurrent() {
        return current;
    }

    public void setCurrent(FileItem current) {
        this.current = current;
    }

    public void setItems(ArrayList<FileItem> items) {
        this.items = items;
    }

    public ArrayList<FileItem> getItems() {
        return items;
    }
}
