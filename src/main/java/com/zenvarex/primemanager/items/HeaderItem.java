/*
 * List entry of type HEADER whose title is set at construction and has no setter.
 */
package com.zenvarex.primemanager.items;

import com.zenvarex.primemanager.storage.ListItemType;

public class HeaderItem extends Item {
    private String title;

    public HeaderItem(String title) {
        super(ListItemType.HEADER);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
