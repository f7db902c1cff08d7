/*
 * Selection marker that records a list position as an int. setPosition can change the position
 * after construction.
 */
package com.zenvarex.primemanager.model.selectable;

public class PositionSelection extends BaseSelection {
    private int position;

    public PositionSelection(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
