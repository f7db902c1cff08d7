/*
 * List entry of type SEARCH that carries no data of its own.
 */
package com.zenvarex.primemanager.items;

import com.zenvarex.primemanager.storage.ListItemType;

public class SearchItem extends Item {

    public SearchItem() {
        super(ListItemType.SEARCH);
    }
}
