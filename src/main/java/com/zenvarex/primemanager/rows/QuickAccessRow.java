/*
 * Visible, sized drawer row of type QUICK_ACCESS. It is titled either from a string resource read
 * through the context, or from a ready string, in which case the context goes unused.
 */
package com.zenvarex.primemanager.rows;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zenvarex.primemanager.storage.DrawerItemType;

public class QuickAccessRow extends SizedRow {

    public QuickAccessRow(int titleRes, int width, int height, @NonNull Context context) {
        super(titleRes, DrawerItemType.QUICK_ACCESS, context, width, height, true);
    }

    public QuickAccessRow(String title, int width, int height, Context context) {
        super(title, DrawerItemType.QUICK_ACCESS, context, width, height, true);
    }
}
