/*
 * Pairs an ImageView, held weakly so this holder alone does not keep the view alive, with a
 * FileItem; both are set once at construction.
 */
package com.zenvarex.primemanager.files;

import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class ThumbnailHolder {
    private WeakReference<ImageView> imageViewRef;
    private FileItem thumbnailTask;

    public ThumbnailHolder(WeakReference<ImageView> imageViewRef, FileItem thumbnailTask) {
        this.imageViewRef = imageViewRef;
        this.thumbnailTask = thumbnailTask;
    }

    public WeakReference<ImageView> getImageViewRef() {
        return imageViewRef;
    }

    public FileItem getThumbnailTask() {
        return thumbnailTask;
    }
}
