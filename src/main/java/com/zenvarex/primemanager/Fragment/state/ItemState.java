package com.zenvarex.primemanager.Fragment.state;

import com.zenvarex.primemanager.storage.FileCategory;

/**
 * Holds one FileCategory as fragment state, and counts as valid exactly when that category is
 * non-null, including after setItem replaces it.
 */
public class ItemState extends FragmentState {

    private FileCategory item;

    public ItemState(FileCategory item) {
        this.item = item;
    }

    public FileCategory getItem() {
        return item;
    }

    public void setItem(FileCategory item) {
        this.item = item;
    }

    @Override
    public boolean isValid() {
        return item != null;
    }
}
