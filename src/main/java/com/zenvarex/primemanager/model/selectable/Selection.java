/*
 * Serializable selection made of an anchor FileItem and a list of selected FileItems. Both can be
 * replaced through their setters.
 */
package com.zenvarex.primemanager.model.selectable;

import com.zenvarex.primemanager.files.FileItem;

import java.io.Serializable;
import java.util.ArrayList;

public class Selection implements Serializable {
    private FileItem anchor;
    private ArrayList<FileItem> items;

    public Selection(FileItem anchor, ArrayList<FileItem> items) {
        this.anchor = anchor;
        this.items = items;
    }

    public FileItem getAnchor() {
        return anchor;
    }

    public void setAnchor(FileItem anchor) {
        this.anchor = anchor;
    }

    public void setItems(ArrayList<FileItem> items) {
        this.items = items;
    }

    public ArrayList<FileItem> getItems() {
        return items;
    }

    /**
     * Returns 0 for a null list. The anchor is not counted on its own, so it adds to the count
     * only if it is also in the list.
     */
    public int getCount() {
        return items == null ? 0 : items.size();
    }
}
