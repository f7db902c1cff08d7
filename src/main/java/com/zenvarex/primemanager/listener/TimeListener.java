/*
 * Receives a changed time value given in milliseconds as a long.
 */
package com.zenvarex.primemanager.listener;

public interface TimeListener {
    void onTimeChanged(long millis);
}
