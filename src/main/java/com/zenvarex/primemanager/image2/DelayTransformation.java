/*
 * Glide bitmap transformation that blocks the calling thread for a fixed number of milliseconds
 * and then hands back the input bitmap unchanged, so its only effect on a load is added delay.
 */
package com.zenvarex.primemanager.image2;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class DelayTransformation extends BitmapTransformation {
    /**
     * Milliseconds passed to Thread.sleep; a negative value would make sleep throw
     * IllegalArgumentException.
     */
    private final int delay;

    public DelayTransformation(int delay) {
        this.delay = delay;
    }

    @Override
    @NonNull
    protected Bitmap transform(BitmapPool pool,
                                  Bitmap toTransform, int outWidth, int outHeight) {
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            // An interrupt only cuts the wait short; it is logged and the same bitmap is still
            // returned.
            Log.i("DELAY", "Sleeping for "+delay+"ms was interrupted.", e);
        }
        // No bitmap is taken from the pool, and outWidth and outHeight are ignored.
        return toTransform;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {     }
}
