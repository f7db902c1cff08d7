/*
 * Feeds Glide an app icon taken from a package archive on disk. The model supplies the archive
 * path and a Context. loadData parses the archive, loads its icon, re-encodes it as PNG bytes and
 * hands Glide an in-memory stream. Each path out of loadData goes through the callback, as either
 * data or a failure. The two getters tell Glide to decode the result as a local InputStream.
 */
package com.zenvarex.primemanager.image;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ApkIconFetcher implements DataFetcher<InputStream> {

    /**
     * Supplies the archive path and the Context whose PackageManager reads it.
     */
    private final ApkModel model;
    private FileInputStream inputStream;

    public ApkIconFetcher(ApkModel model) {
        this.model = model;
    }

    @Override
    public void loadData(Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        String apkPath = model.path;
        Context context = model.context;
        if (context != null && apkPath != null) {
            try {
                // Parses an archive that need not be installed; a null result means the file is
                // not a readable package, and that case is handled after the try block.
                PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    final ApplicationInfo appInfo = packageInfo.applicationInfo;
                    // loadIcon resolves the icon through the application's source directories, so
                    // both are aimed at the archive file itself to let it read resources from the
                    // uninstalled file.
                    appInfo.sourceDir = apkPath;
                    appInfo.publicSourceDir = apkPath;
                    Drawable d = appInfo.loadIcon(context.getPackageManager());
                    Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                    ByteArrayOutputStream sourceStream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument 0 is ignored and the bitmap is not
                    // degraded.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 0, sourceStream);
                    byte[] byteArray = sourceStream.toByteArray();
                    // The encoded bytes are wrapped in a new stream so Glide decodes them like any
                    // other encoded image.
                    ByteArrayInputStream is = new ByteArrayInputStream(byteArray);
                    callback.onDataReady(is);
                    return;
                }
            } catch (Exception e) {
                // A failed read, or an icon that is not a bitmap, fails the request.
                callback.onLoadFailed(e);
                return;
            }
        }
        // So does a missing context or path, or a file that is not a package archive.
        callback.onLoadFailed(new IOException("No package icon in " + apkPath));
    }

    @Override
    public void cleanup() {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                // ignored.
            }
        }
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
        // LOCAL marks the bytes as produced on the device, which Glide weighs when deciding what
        // to keep in its disk cache.
        return DataSource.LOCAL;
    }
}
