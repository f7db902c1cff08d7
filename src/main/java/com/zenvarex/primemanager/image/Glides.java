/*
 * Static entry point to Glide that narrows each Glide.with result to ImageRequestManager and
 * forwards the cache-directory, singleton and test hooks unchanged. The casts hold only when Glide
 * is set up to create ImageRequestManager instances; otherwise every with method throws
 * ClassCastException.
 */
package com.zenvarex.primemanager.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;

import java.io.File;

public final class Glides {

    private Glides() {
    }

    public static ImageRequestManager with(Activity activity) {
        // The returned manager follows the activity's lifecycle, so its requests pause and stop
        // with it.
        return (ImageRequestManager) Glide.with(activity);
    }

    public static ImageRequestManager with(Fragment fragment) {
        return (ImageRequestManager) Glide.with(fragment);
    }

    public static ImageRequestManager with(FragmentActivity activity) {
        return (ImageRequestManager) Glide.with(activity);
    }

    public static ImageRequestManager with(android.support.v4.app.Fragment fragment) {
        return (ImageRequestManager) Glide.with(fragment);
    }

    public static ImageRequestManager with(View view) {
        return (ImageRequestManager) Glide.with(view);
    }

    @Nullable
    public static File getPhotoCacheDir(Context context) {
        // Null when the context has no cache directory to hold the photo cache.
        return Glide.getPhotoCacheDir(context);
    }

    @Nullable
    public static File getPhotoCacheDir(Context context, String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDown() {
        // Clears the Glide singleton so the next get or with call builds or receives a fresh one.
        Glide.tearDown();
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(Glide glide) {
        // Installs the given instance as the singleton returned by later get and with calls.
        Glide.init(glide);
    }

    public static Glide get(Context context) {
        return Glide.get(context);
    }

    public static ImageRequestManager withContext(Context context) {
        // With an application Context the manager follows the application's lifetime rather than a
        // screen's.
        return (ImageRequestManager) Glide.with(context);
    }
}
