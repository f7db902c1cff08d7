/*
 * Hands out one shared provider per storage mode. Each provider is created on its first request
 * and cached in a static field, so every later call with the same mode returns that same instance.
 * The local provider is built without a context. Each cloud provider receives the context passed
 * on the first call for its mode, and later contexts for that mode are ignored.
 */
package com.zenvarex.primemanager.cloud;

import android.content.Context;
import android.support.annotation.Nullable;

import com.zenvarex.primemanager.storage.StorageProvider;

public class CloudProviderFactory {

    private static FileManager localProvider;
    private static CloudRailStorage dropboxProvider, googleDriveProvider, oneDriveProvider;
    /**
     * The Box slot holds a BoxProvider, which therefore has to be a subtype of CloudRailStorage.
     */
    private static com.zenvarex.primemanager.cloud.CloudRailStorage boxProvider;

    @Nullable
    public static ProviderBase getProvider(@Nullable StorageProvider mode, Context context) {
        ProviderBase p = null;
        if (mode != null) {
            switch (mode) {
                case LOCAL:
                    if (localProvider == null)
                        localProvider = new FileManager();
                    p = localProvider;
                    break;
                case DROPBOX:
                    if (dropboxProvider == null)
                        dropboxProvider = new CloudRailStorage(StorageProvider.DROPBOX, context);
                    p = dropboxProvider;
                    break;
                case GOOGLEDRIVE:
                    if (googleDriveProvider == null)
                        googleDriveProvider = new CloudRailStorage(StorageProvider.GOOGLEDRIVE, context);
                    p = googleDriveProvider;
                    break;
                case ONEDRIVE:
                    if (oneDriveProvider == null)
                        oneDriveProvider = new CloudRailStorage(StorageProvider.ONEDRIVE, context);
                    p = oneDriveProvider;
                    break;
                case BOX:
                    if (boxProvider == null)
                        boxProvider = new BoxProvider(context);
                    p = boxProvider;
                    break;
            }
        }
        return p;

    }

}
