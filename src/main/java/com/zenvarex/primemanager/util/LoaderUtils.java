package com.zenvarex.primemanager.util;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ag;
import android.support.v4.content.f;

public class LoaderUtils {

    /**
     * Uses b(loaderId, ...) when a loader already exists under loaderId and a(...) otherwise, then
     * calls z() on the result. A null manager or any exception makes this a no-op.
     */
    @SuppressWarnings("unchecked")
    public static <T> void initOrRestartLoader(int loaderId, Bundle args,
                                               @Nullable ag supportLoaderManager,
                                               ag.a_2 callback) {

        try {
            if (supportLoaderManager == null) return;
            f loader = supportLoaderManager.b(loaderId);
            if (loader != null) supportLoaderManager.b(loaderId, args, callback)
                    .z();
            else {
                supportLoaderManager.a(loaderId, args, callback)
                        .z();
            }
        } catch (Exception ignore) {
        }
    }

}
