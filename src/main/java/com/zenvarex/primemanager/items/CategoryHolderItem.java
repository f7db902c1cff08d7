/*
 * List entry of type CATEGORY_HOLDER that wraps a list of CategoryItem entries as one typed item.
 * The list reference is stored as passed, both in the constructor and in setCategories.
 */
package com.zenvarex.primemanager.items;

import com.zenvarex.primemanager.storage.ListItemType;

import java.util.ArrayList;

public class CategoryHolderItem extends Item {
    private ArrayList<CategoryItem> categories;

    public CategoryHolderItem(ArrayList<CategoryItem> categories) {
        super(ListItemType.CATEGORY_HOLDER);
        this.categories = categories;
    }

    public ArrayList<CategoryItem> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<CategoryItem> categories) {
        this.categories = categories;
    }
}
