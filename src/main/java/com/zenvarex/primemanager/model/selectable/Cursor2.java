package com.zenvarex.primemanager.model.selectable;

/**
 * Selection state that holds only an index. The position is not range-checked here.
 */
public class Cursor2 extends BaseSelection {
    private int position;

    public Cursor2(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
