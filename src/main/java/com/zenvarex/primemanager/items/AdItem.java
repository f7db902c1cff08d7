/*
 * List entry of type AD that carries no data of its own.
 */
package com.zenvarex.primemanager.items;

import com.zenvarex.primemanager.storage.ListItemType;

public class AdItem extends Item {

    public AdItem() {
        super(ListItemType.AD);
    }
}
