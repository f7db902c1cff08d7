/*
 * Abstract serializable base for typed list entries. Each subclass passes its ListItemType to this
 * constructor, and setType can replace it afterwards.
 */
package com.zenvarex.primemanager.items;

import com.zenvarex.primemanager.storage.ListItemType;

import java.io.Serializable;

public abstract class Item implements Serializable {
    private ListItemType type;

    public Item(ListItemType type) {
        this.type = type;
    }

    public void setType(ListItemType type) {
        this.type = type;
    }

    public ListItemType getType() {
        return type;
    }
}
