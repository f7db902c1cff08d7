/*
 * Glide model loader for ApkModel. It accepts every such model and turns it into load data keyed
 * by the archive path, backed by an ApkIconFetcher that does the reading. The nested factory is
 * what Glide's registry calls to get loader instances.
 */
package com.zenvarex.primemanager.image;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

public class ApkModelLoader implements ModelLoader {

    @Nullable
    @Override
    public LoadData buildLoadData(@NonNull Object model, int width, int height, Options options) {
        // Requires an ApkModel; any other model type throws ClassCastException here, as it does in
        // handles. Width, height and options do not change the result.
        return createLoadData((ApkModel) model, width, height, options);
    }

    @Nullable
    public LoadData<InputStream> createLoadData(@NonNull ApkModel apkModel, int width, int height, Options options) {
        // Only the path forms the cache key, so two models for the same file share cached icons
        // whatever their Context.
        return new LoadData<InputStream>(new ObjectKey(apkModel.path), new ApkIconFetcher(apkModel));
    }

    @Override
    public boolean handles(Object model) {
        return isSupported((ApkModel) model);
    }

    public boolean isSupported(ApkModel model) {
        // Every ApkModel is accepted; a file that turns out not to be a package archive is
        // reported later by ApkIconFetcher as a failed load.
        return true;
    }

    static class ApkModelLoaderFactory implements ModelLoaderFactory<ApkModel, InputStream> {
        Context context;

        public ApkModelLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        public void teardown() {
            // Do nothing.
        }

        @NonNull
        @Override
        public ModelLoader<ApkModel, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // Returns a new loader on each call; loaders hold no fields, so nothing is shared
            // between them.
            return new ApkModelLoader();
        }
    }

}
