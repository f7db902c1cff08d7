/*
 * Drawer row of type SEPARATOR, created visible and with a null title.
 */
package com.zenvarex.primemanager.rows;

import com.zenvarex.primemanager.storage.DrawerItemType;

public class SeparatorRow extends Row {
    public SeparatorRow() {
        super(null, DrawerItemType.SEPARATOR, true);
    }
}
