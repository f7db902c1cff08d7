package com.zenvarex.primemanager.operation;

import android.app.Activity;

import com.zenvarex.primemanager.cloud.StorageProvider;
import com.zenvarex.primemanager.listener.ValueCallback;

/**
 * Logs the provider out, then always reports [true, its storage type], whatever the logout did.
 */
public class ReloadOperation extends BaseOperation {
    ReloadOperation(StorageProvider storageProvider, Activity activity, ValueCallback<Object[]> valueCallback) {
        super(storageProvider, activity, valueCallback);
    }

    @Override
    public void run() {
        StorageProvider storageProvider = (StorageProvider) getManager();
        try {
            storageProvider.logout(getActivity());
        } catch (Exception e1) {
            // a failed logout is ignored, the result is reported anyway
        }
        // The storage type tells the explorer which drive to drop.
        notifyResult(new Object[]{true, storageProvider.getType()});

    }
}
