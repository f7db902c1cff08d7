package com.zenvarex.primemanager.Activity.Abstract;

import android.content.Intent;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.zenvarex.primemanager.Activity.OpenFileActivity;
import com.zenvarex.primemanager.files.FileItem;

/**
 * Base of every activity of the app.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Opens the file in another app through OpenFileActivity.
     */
    public void openFileItem(@NonNull FileItem file) {
        startActivity(new Intent(this, OpenFileActivity.class)
                .putExtra(OpenFileActivity.ARGS_FILE_TO_OPEN, (Parcelable) file)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
