/*
 * Pairs a FileItem with a weak reference to an ImageView, so a pending image load doesn't keep the
 * view alive. The reference may return null once the view is collected.
 */
package com.zenvarex.primemanager.files;

import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class ImageLoadRequest {
    private WeakReference<ImageView> imageViewRef;
    private FileItem item;

    public ImageLoadRequest(WeakReference<ImageView> ref, FileItem item) {
        this.imageViewRef = ref;
        this.item = item;
    }

    public WeakReference<ImageView> getImageViewRef() {
        return imageViewRef;
    }

    public FileItem getItem() {
        return item;
    }
}
