/*
 * Generic callback that delivers one result of type T to its implementer.
 */
package com.zenvarex.primemanager.listener;

public interface ResultCallback<T> {
    void onResult(T result);
}
