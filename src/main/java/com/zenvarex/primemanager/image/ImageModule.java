/*
 * Glide's app module: it registers the app's loaders for FileModel and ApkModel and turns off
 * reading modules from the manifest.
 */
package com.zenvarex.primemanager.image;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

/**
 * Registers the app's model loaders: album art of audio files and icons of APK files.
 */
public final class ImageModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // prepend places these loaders ahead of any already registered for the same model and data
        // types, so Glide tries them first.
        registry.prepend(FileModel.class, InputStream.class, new FileModelLoader.FileModelLoaderFactory(context));
        registry.prepend(ApkModel.class, InputStream.class, new ApkModelLoader.ApkModelLoaderFactory(context));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
