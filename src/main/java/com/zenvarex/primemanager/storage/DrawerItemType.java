/*
 * Kinds of entries that can appear in the navigation drawer.
 */
package com.zenvarex.primemanager.storage;

public enum DrawerItemType {

    TITLE,
    LOCAL_DRIVE,
    CATEGORY,
    CLOUD_DRIVE,
    QUICK_ACCESS,
    SEPARATOR

}
