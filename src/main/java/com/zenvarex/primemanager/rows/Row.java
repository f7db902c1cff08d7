/*
 * Base drawer row holding a title, a DrawerItemType and a visibility flag, with subclasses adding
 * sizes or linked data. The title comes from either a string resource or a plain string.
 */
package com.zenvarex.primemanager.rows;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zenvarex.primemanager.storage.DrawerItemType;

public class Row {
    private String title;
    private DrawerItemType type;
    /**
     * Package-private field, so code in this package can set it directly and skip any setVisible
     * override such as TitleRow's.
     */
    boolean visible;

    public Row(int titleRes, DrawerItemType type, @NonNull Context context, boolean visible) {
        // A titleRes of -1 skips the lookup and leaves the title null. Any other value must be a
        // valid string resource, or Context.getString throws.
        if (titleRes != -1) this.title = context.getString(titleRes);
        this.type = type;
        this.visible = visible;
    }

    public Row(String title, DrawerItemType type, boolean visible) {
        this.title = title;
        this.type = type;
        this.visible = visible;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setType(DrawerItemType type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public DrawerItemType getType() {
        return type;
    }

    public boolean isVisible() {
        return visible;
    }
}
