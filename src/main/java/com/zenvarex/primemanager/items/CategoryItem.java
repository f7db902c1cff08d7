/*
 * List entry of type CATEGORY for one file category: a display name, a file count, the
 * FileCategory it stands for and an icon resource id. Every field can be changed through its
 * setter. fileCount is kept exactly as given, without the clamping to 0 that FileCountLabel
 * applies.
 */
package com.zenvarex.primemanager.items;

import com.zenvarex.primemanager.storage.FileCategory;
import com.zenvarex.primemanager.storage.ListItemType;

public class CategoryItem extends Item {
    private String name;
    private int fileCount;
    private FileCategory category;
    /**
     * Resource id for the category icon, supplied by the caller.
     */
    private int iconRes;

    public CategoryItem(String name, int fileCount, FileCategory category, int iconRes) {
        super(ListItemType.CATEGORY);
        this.name = name;
        this.fileCount = fileCount;
        this.category = category;
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public void setCategory(FileCategory category) {
        this.category = category;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFileCount() {
        return fileCount;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public FileCategory getCategory() {
        return category;
    }

    public int getIconRes() {
        return iconRes;
    }
}
