/*
 * A list item of EMPTY type that only carries an integer position, read and changed through its
 * getter and setter.
 */
package com.zenvarex.primemanager.files;

import com.zenvarex.primemanager.items.Item;
import com.zenvarex.primemanager.storage.ListItemType;

public class PositionedItem extends Item {
    private int position;

    public PositionedItem(int position) {
        super(ListItemType.EMPTY);
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
