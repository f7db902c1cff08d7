/*
 * Ways a file list can be laid out, each recoverable from its display name.
 */
package com.zenvarex.primemanager.storage;

import android.support.annotation.Nullable;

public enum ViewMode {

    LIST("LIST"), GRID("GRID"), ICON("ICON");

    private String displayName;

    ViewMode(String displayName) {
        this.displayName = displayName;
    }

    @Nullable
    public static ViewMode fromDisplayName(@Nullable String displayName) {
        if (displayName != null) {
            // Display names equal the constant names, so "grid" returns GRID; null or any other
            // string gives null.
            for (ViewMode viewMode : values()) {
                if (displayName.equalsIgnoreCase(viewMode.displayName)) {
                    return viewMode;
                }
            }
        }
        return null;
    }

    public String getDisplayName() {
        return displayName;
    }
}
