/*
 * Counts the files in a category on local storage by asking the provider that CloudProviderFactory
 * returns for LOCAL, which the code casts to FileManager. When useCache is set, a stored count is
 * returned instead if one is known. A value of -1 in a cached field means unknown and falls
 * through to a fresh count.
 */
package com.zenvarex.primemanager.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zenvarex.primemanager.cloud.CloudProviderFactory;
import com.zenvarex.primemanager.cloud.FileManager;
import com.zenvarex.primemanager.storage.FileCategory;
import com.zenvarex.primemanager.storage.StorageProvider;

public class FileCategoryCounter {
    /**
     * Each cached count starts at -1, the value countFiles treats as not yet known.
     */
    private static int
            cachedCountOne = -1, cachedCountTwo = -1
            , cachedCountThree = -1, cachedCountFour = -1
            , cachedCountFive = -1, cachedCountSix = -1;

    /**
     * Always counts afresh, without reading any cached value.
     */
    public static int countFiles(@NonNull FileCategory type, @NonNull Context context) {
        return countFiles(type, context, false);
    }

    public static int countFiles(@NonNull FileCategory type, @NonNull Context context, boolean useCache) {
        int count;

        if (useCache) {
            switch (type) {
                case APK:
                    count = cachedCountFour;
                    break;
                case PIC:
                    count = cachedCountFour;
                    break;
                case VIDEO:
                    count = cachedCountFour;
                    break;
                case AUDIO:
                    count = cachedCountFour;
                    break;
                case DOC:
                    count = cachedCountFour;
                    break;
                case COMPRESSED:
                    count = cachedCountFour;
                    break;
                default:
                    count = -1;
            }

            // A category whose cached value is -1, or a category outside the switch, goes on to
            // the provider count below.
            if (count != -1) {
                return count;
            }
        }

        // The cast throws ClassCastException if the LOCAL provider is not a FileManager.
        FileManager fileManager = (FileManager) CloudProviderFactory.getProvider(StorageProvider.LOCAL, context);
        count = fileManager.countCategory(type, context);

        return count;
    }
}
