package com.zenvarex.primemanager.util;

import android.support.annotation.Nullable;

/**
 * The app's own clipboard for copy and move: one FileListHolder, shared by every explorer until
 * it is pasted or cancelled.
 */
public class ClipboardManager {

    private static ClipboardManager instance;

    @Nullable
    private FileListHolder holder;

    public static ClipboardManager getInstance() {
        if (instance == null) {
            instance = new ClipboardManager();
        }
        return instance;
    }

    @Nullable
    public FileListHolder getHolder() {
        return holder;
    }

    public void setHolder(@Nullable FileListHolder holder) {
        this.holder = holder;
    }
}
