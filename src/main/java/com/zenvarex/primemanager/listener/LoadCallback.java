package com.zenvarex.primemanager.listener;

/**
 * Start and finish notifications around a load.
 */
public interface LoadCallback {
    void onStart2();
    void onFinish();
}
