/*
 * Keeps a browsing screen's state in one mutable object: a mode number, the current FileItem, the
 * listed items, the selected items, an expanded flag and search settings. The lists are stored as
 * the references passed in, so later changes made to those lists through another reference show up
 * here. Because FragmentState is Serializable, writing this object out works only if FileItem and
 * SearchQuery can be serialized too.
 */
package com.zenvarex.primemanager.Fragment.state;

import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.files.SearchQuery;

import java.util.ArrayList;

public class BrowseState extends FragmentState {
    private int mode;
    private FileItem current;
    private ArrayList<FileItem> items;
    private ArrayList<FileItem> selected;
    private boolean expanded;
    private SearchQuery settings;

    public BrowseState(int mode, FileItem current, ArrayList<FileItem> items, ArrayList<FileItem> selected, boolean expanded, SearchQuery settings) {
        this.mode = mode;

        this.current = current;
        this.items = items;
        this.selected = selected;
        this.settings = settings;

        this.expanded = expanded;
    }

    public FileItem getCurrent() {
        return current;
    }

    public void setCurrent(FileItem current) {
        this.current = current;
    }

    public void setSettings(SearchQuery settings) {
        this.settings = settings;
    }

    public void setItems(ArrayList<FileItem> items) {
        this.items = items;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setSelected(ArrayList<FileItem> selected) {
        this.selected = selected;
    }


    @Override
    public boolean isValid() {
        // The state is valid only when current is non-null and at least one item is selected. For
        // example, an empty selected list fails even when current is set, and items, expanded and
        // settings play no part.
        return !(selected == null || selected.isEmpty()) && current != null;
    }

    public ArrayList<FileItem> getItems() {
        return items;
    }

    public ArrayList<FileItem> getSelected() {
        return selected;
    }


    public boolean isExpanded() {
        return expanded;
    }

    public SearchQuery getSettings() {
        return settings;
    }
}
