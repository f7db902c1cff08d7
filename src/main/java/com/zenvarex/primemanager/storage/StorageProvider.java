/*
 * Lists storage backends, each with a display name that fromDisplayName matches
 * case-insensitively.
 */
package com.zenvarex.primemanager.storage;

import android.support.annotation.Nullable;

public enum StorageProvider {

    LOCAL("Phone Storage"), BOX("Box"), DROPBOX("dropbox"),
    ONEDRIVE("OneDrive"), GOOGLEDRIVE("GoogleDrive");

    private String displayName;

    StorageProvider(String displayName) {
        this.displayName = displayName;
    }

    @Nullable
    public static StorageProvider fromDisplayName(@Nullable String displayName) {
        if (displayName != null) {
            // Scans in declaration order: "PHONE STORAGE" finds LOCAL through its name "Phone
            // Storage"; null or an unmatched name gives null.
            for (StorageProvider storageProvider : values()) {
                if (displayName.equalsIgnoreCase(storageProvider.displayName)) {
                    return storageProvider;
                }
            }
        }
        return null;
    }

    public String getDisplayName() {
        return displayName;
    }
}
