/*
 * Visible drawer row of type CATEGORY for one FileCategory. Its title is looked up from a string
 * resource, and SizedRow keeps its width and height. The context must be non-null because that
 * lookup uses it, unless titleRes is -1.
 */
package com.zenvarex.primemanager.rows;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zenvarex.primemanager.storage.DrawerItemType;
import com.zenvarex.primemanager.storage.FileCategory;

public class CategoryRow extends SizedRow {
    private FileCategory category;

    public CategoryRow(FileCategory category, int titleRes, int width, int height, @NonNull Context context) {
        super(titleRes, DrawerItemType.CATEGORY, context, width, height, true);
        this.category = category;
    }

    public FileCategory getCategory() {
        return category;
    }

    public void setCategory(FileCategory category) {
        this.category = category;
    }
}
