package com.zenvarex.primemanager.Activity.Abstract;

import android.support.annotation.NonNull;

import com.zenvarex.primemanager.files.FileItem;

/**
 * Base of the screens that list the files of one folder, album or playlist.
 */
public abstract class BaseDetailsActivity extends BaseActivity {

    /**
     * The folder shown, which names the screen.
     */
    protected void setItem(@NonNull FileItem item) {
        setTitle(item.getName());
    }
}
