/*
 * Kinds of rows that a list of items can contain.
 */
package com.zenvarex.primemanager.storage;

public enum ListItemType {

    DRIVE, CATEGORY, HEADER, RECYCLE, AD, SEPARATOR, FOLDER, FOOTER, ANALYSIS, CATEGORY_HOLDER,
    SPACE, SHORTCUT, SEARCH, TOOL, EMPTY
}
