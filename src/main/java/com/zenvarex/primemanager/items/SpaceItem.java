/*
 * List entry of type SPACE that carries no data of its own.
 */
package com.zenvarex.primemanager.items;

import com.zenvarex.primemanager.storage.ListItemType;

public class SpaceItem extends Item {

    public SpaceItem() {
        super(ListItemType.SPACE);
    }
}
