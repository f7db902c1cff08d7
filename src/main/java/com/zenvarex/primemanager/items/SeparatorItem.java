/*
 * List entry of type SEPARATOR that carries no data of its own.
 */
package com.zenvarex.primemanager.items;

import com.zenvarex.primemanager.storage.ListItemType;

public class SeparatorItem extends Item {

    public SeparatorItem() {
        super(ListItemType.SEPARATOR);
    }
}
