/*
 * List entry of type TOOL holding an integer tool id that is fixed at construction.
 */
package com.zenvarex.primemanager.items;

import com.zenvarex.primemanager.storage.ListItemType;

public class ToolItem extends Item {
    private int toolId;

    public ToolItem(int toolId) {
        super(ListItemType.TOOL);
        this.toolId = toolId;
    }

    public int getToolId() {
        return toolId;
    }
}
