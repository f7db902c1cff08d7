/*
 * Declares a single no-argument callback, onComplete, for completion notices.
 */
package com.zenvarex.primemanager.listener;

public interface CompleteCallback {
    void onComplete();
}
