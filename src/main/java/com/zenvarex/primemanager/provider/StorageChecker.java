package com.zenvarex.primemanager.provider;

import android.app.Activity;

/**
 * Tells whether a storage can be reached; ExistenceLoader asks it off the main thread.
 */
public interface StorageChecker {
    boolean isAvailable(Activity activity);
}
