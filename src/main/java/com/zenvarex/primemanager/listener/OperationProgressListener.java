/*
 * Reports downloaded-of-total progress, then completion, an error string or cancellation.
 */
package com.zenvarex.primemanager.listener;

public interface OperationProgressListener {
    void onProgress(long downloaded, long total);
    void onDone();
    void onError(String error);
    void onCancel();
}
