/*
 * Serializable model pairing a title and subtitle with a list of FileItems. Section adds up
 * getItemCount across its groups and reads their subtitles in list order.
 */
package com.zenvarex.primemanager.groups;

import com.zenvarex.primemanager.files.FileItem;

import java.io.Serializable;
import java.util.ArrayList;

public class Group implements Serializable {
    private String title;
    private ArrayList<FileItem> items;
    private String subtitle;

    public Group(String title, ArrayList<FileItem> items, String subtitle) {
        this.title = title;
        this.items = items;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(ArrayList<FileItem> items) {
        this.items = items;
    }

    public ArrayList<FileItem> getItems() {
        return items;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * A null list counts as 0, so Section can sum groups without checking each list.
     */
    public int getItemCount() {
        return items == null || items.isEmpty() ? 0 : items.size();
    }
}
