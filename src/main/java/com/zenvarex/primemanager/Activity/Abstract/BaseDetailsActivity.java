package com.zenvarex.primemanager.Activity.Abstract;

import android.content.Intent;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.zenvarex.primemanager.Activity.OpenFileActivity;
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

    /**
     * A tapped file opens in another app through OpenFileActivity.
     */
    protected void openFileItem(@NonNull FileItem file) {
        startActivity(new Intent(this, OpenFileActivity.class)
                .putExtra(OpenFileActivity.ARGS_FILE_TO_OPEN, (Parcelable) file));
    }
}
