/*
 * Abstract drawer row that adds a width and a height to Row, stored as given without any range
 * checks. The resource-title constructor resolves the title through the context. The string-title
 * constructor accepts a context but never uses it.
 */
package com.zenvarex.primemanager.rows;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zenvarex.primemanager.storage.DrawerItemType;

public abstract class SizedRow extends Row {
    private int width;
    private int height;

    public SizedRow(int titleRes, DrawerItemType type, @NonNull Context context, int width, int height, boolean visible) {
        super(titleRes, type, context, visible);
        this.width = width;
        this.height = height;
    }

    /**
     * The context argument is not passed on, so a null context is accepted here.
     */
    public SizedRow(String title, DrawerItemType type, Context context, int width, int height, boolean visible) {
        super(title, type, visible);
        this.width = width;
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
