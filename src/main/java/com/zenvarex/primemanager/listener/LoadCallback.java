package com.zenvarex.primemanager.listener;

/**
 * Reloads a list on request, and hears when its load finished.
 */
public interface LoadCallback {
    void reload();
    void onFinish();
}
