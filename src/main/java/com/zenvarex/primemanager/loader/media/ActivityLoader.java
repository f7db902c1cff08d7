/*
 * Abstract AsyncTaskLoader base that keeps the launching Activity and a FileCategory, so
 * subclasses can query storage for that category in loadInBackground. The category can be swapped
 * with setFileType before the next load; the Activity is fixed at construction and also serves as
 * the loader's Context.
 */
package com.zenvarex.primemanager.loader.media;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.content.AsyncTaskLoader;

import com.zenvarex.primemanager.storage.FileCategory;

public abstract class ActivityLoader<T> extends AsyncTaskLoader<T> {
    private FileCategory fileType;
    private Activity activity;

    public ActivityLoader(@NonNull Activity context, FileCategory fileType) {
        super(context);
        this.fileType = fileType;
        this.activity = context;
    }

    public void setFileType(FileCategory fileType) {
        this.fileType = fileType;
    }

    public FileCategory getFileType() {
        return fileType;
    }

    public Activity getActivity() {
        return activity;
    }
}
