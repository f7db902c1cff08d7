/*
 * Reports a new position together with the total it lies within.
 */
package com.zenvarex.primemanager.listener;

public interface PositionListener {
    void onPositionChanged(int position, int total);
}
