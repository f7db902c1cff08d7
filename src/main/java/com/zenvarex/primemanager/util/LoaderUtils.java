package com.zenvarex.primemanager.util;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

public class LoaderUtils {

    /**
     * Uses restartLoader when a loader already exists under loaderId and initLoader otherwise, then
     * calls forceLoad() on the result. A null manager or any exception makes this a no-op.
     */
    @SuppressWarnings("unchecked")
    public static <T> void initOrRestartLoader(int loaderId, Bundle args,
                                               @Nullable LoaderManager supportLoaderManager,
                                               LoaderManager.LoaderCallbacks callback) {

        try {
            if (supportLoaderManager == null) return;
            Loader loader = supportLoaderManager.getLoader(loaderId);
            if (loader != null) supportLoaderManager.restartLoader(loaderId, args, callback)
                    .forceLoad();
            else {
                supportLoaderManager.initLoader(loaderId, args, callback)
                        .forceLoad();
            }
        } catch (Exception ignore) {
        }
    }

}
