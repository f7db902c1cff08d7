/*
 * Drawer row of type TITLE whose title is read from a string resource at construction, so the
 * context must be non-null.
 */
package com.zenvarex.primemanager.rows;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zenvarex.primemanager.storage.DrawerItemType;

public class TitleRow extends Row {
    public TitleRow(int titleRes, @NonNull Context context) {
        super(titleRes, DrawerItemType.TITLE, context, true);
    }

    // Title rows always stay visible.
    @Override
    public void setVisible(boolean visible) {
        // The argument is ignored, so setVisible(false) leaves the row visible. Only a direct
        // write to the package-private field changes it.
        super.setVisible(true);
    }
}
