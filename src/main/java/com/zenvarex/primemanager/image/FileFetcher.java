/*
 * A Glide DataFetcher that reads a media file's embedded picture with MediaMetadataRetriever and
 * passes the bytes on as a stream, or reports a load failure. All the work happens synchronously
 * in loadData.
 */
package com.zenvarex.primemanager.image;

import android.media.MediaMetadataRetriever;
import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Reads the album art embedded in an audio file.
 */
class FileFetcher implements DataFetcher<InputStream> {

    private final FileModel model;

    FileFetcher(FileModel model) {
        this.model = model;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        byte[] picture = null;
        try {
            retriever.setDataSource(model.path);
            // Gives null when the file has no embedded picture.
            picture = retriever.getEmbeddedPicture();
            retriever.release();
        } catch (Exception e) {
            // not a readable media file
        }
        // A missing picture and an unreadable file both end in onLoadFailed.
        if (picture != null) {
            callback.onDataReady(new ByteArrayInputStream(picture));
        } else {
            callback.onLoadFailed(new FileNotFoundException("No album art in " + model.path));
        }
    }

    @Override
    public void cleanup() {
    }

    @Override
    public void cancel() {
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        // Tells Glide the bytes came from the device rather than from a remote source.
        return DataSource.LOCAL;
    }
}
