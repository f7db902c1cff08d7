/*
 * Glide model loader for FileModel, package-private so only this package can create it. It accepts
 * every FileModel and returns load data keyed by the path and served by a FileFetcher. Its nested
 * factory hands Glide a new loader on each build call.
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

class FileModelLoader implements ModelLoader {

    public FileModelLoader() {
    }

    @Nullable
    @Override
    public ModelLoader.LoadData buildLoadData(@NonNull Object model, int width, int height, Options options) {
        // Requires a FileModel; any other model type throws ClassCastException, both here and in
        // handles. Requested size and options play no part.
        return createLoadData((FileModel) model, width, height, options);
    }

    @Nullable
    public LoadData<InputStream> createLoadData(@NonNull FileModel fileModel, int width, int height, Options options) {
        // Keying on the path alone means a cached result for a path is reused whichever FileModel
        // instance asks for it.
        return new LoadData<InputStream>(new ObjectKey(fileModel.path), new FileFetcher(fileModel));
    }

    @Override
    public boolean handles(Object model) {
        return isSupported((FileModel) model);
    }

    public boolean isSupported(FileModel model) {
        // No FileModel is refused, whatever its path.
        return true;
    }

    static class FileModelLoaderFactory implements ModelLoaderFactory<FileModel, InputStream> {
        Context context;

        public FileModelLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        public void teardown() {
            // Do nothing.
        }

        @NonNull
        @Override
        public ModelLoader<FileModel, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new FileModelLoader();
        }
    }
}
