/*
 * Decodes small bitmaps for files away from the UI thread and sets them on ImageViews. load()
 * records which path a view waits for and queues a request on a HandlerThread that is started
 * lazily. LoadHandler decodes the file according to its category and posts the result to
 * resultHandler, which hands the bitmap to a view waiting on that path. The loader thread is quit
 * three seconds after a result unless another load() arrives first. clear() and any out-of-memory
 * error also quit it and drop the pending views.
 */
package com.zenvarex.primemanager.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.cloud.CloudProvider;
import com.zenvarex.primemanager.cloud.CloudProviderFactory;
import com.zenvarex.primemanager.storage.FileCategory;
import com.zenvarex.primemanager.storage.StorageProvider;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class IconLoader {
    private static final int MSG_LOAD = 1;
    private static final int MSG_RESULT = 2;
    private static final int MSG_CLEAR = 3;
    private static final int MAX_ICON_SIZE = 500;
    private final Context context;
    private final boolean enabled = true;
    /**
     * Maps each waiting view to the path it asked for. A second load for the same view replaces
     * its earlier path.
     */
    private Map<ImageView, String> pendingViews;
    @Nullable
    private Handler loaderHandler;
    @NonNull
    private Handler resultHandler = new Handler() {
        private synchronized void applyResult
                (@NonNull LoadResult result) {
            String path = result.path;

            try {
                // Only the first view waiting on this path receives the bitmap. The break right
                // after remove() keeps the iterator from advancing over a modified map, and the
                // lock keeps the setup threads from changing it meanwhile.
                synchronized (pendingViews) {
                    for (Map.Entry<ImageView, String> e : pendingViews.entrySet()) {
                        ImageView iconHolder = e.getKey();
                        String tPath = e.getValue();
                        if (tPath.equals(path)) {
                            iconHolder.setImageBitmap(result.bitmap);
                            pendingViews.remove(iconHolder);
                            break;
                        }
                    }
                }
            } catch (Exception ignore) {
            }
        }

        @Override
        public void handleMessage(
                @NonNull Message msg) {
            switch (msg.what) {
                case MSG_RESULT:
                    applyResult((LoadResult) msg.obj);
                    // Queues a shutdown three seconds out. load() removes every pending shutdown,
                    // so the thread stops three seconds after the first result delivered since the
                    // latest load() call.
                    sendEmptyMessageDelayed(MSG_CLEAR, 3000);
                    break;

                case MSG_CLEAR:
                    releaseLoader();
                    break;
            }
        }
    };
    /**
     * Runs on loaderThread and decodes one path per MSG_LOAD. A null bitmap sends no result, so
     * that view stays in pendingViews until cancel() or clear() removes it.
     */
    private class LoadHandler extends Handler {
        LoadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(
                @NonNull Message msg) {
            switch (msg.what) {
                case MSG_LOAD:
                    final String tPath = (String) msg.obj;
                    Bitmap bitmap = loadBitmap(tPath);
                    if (bitmap != null) {
                        LoadResult result = new LoadResult();
                        result.path = tPath;
                        result.bitmap = bitmap;
                        resultHandler.obtainMessage(MSG_RESULT, result)
                                .sendToTarget();
                    }
                    break;
            }
        }
    }
    @Nullable
    private HandlerThread loaderThread;
    /**
     * Target side length in pixels used for the sample size in the picture and audio decoders.
     */
    int iconSize;

    public IconLoader(Context context) {
        this.context = context;
        pendingViews = Collections.synchronizedMap(new HashMap<ImageView, String>());

        int densityDpi = this.context.getResources().getDisplayMetrics().densityDpi;

        // Integer division truncates the density ratio first: 480 dpi gives 480 / 160 = 3, so 150
        // px, while 240 dpi gives 1, so 50 px.
        iconSize = densityDpi / DisplayMetrics.DENSITY_DEFAULT * 50;
    }

    /**
     * Decodes in two passes: the bounds pass fills outWidth and outHeight without allocating
     * pixels, and the sample size derived from them shrinks the real decode. It uses none of the
     * loader's state.
     */
    public static Bitmap decodeSampledBitmap(Resources res, int resId,
                                             int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        // Calculate inSampleSize
        options.inSampleSize = DeviceUtils.calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * APK, video and audio decoders get the path with its storage prefix stripped. Pictures get
     * the whole path because loadPicture reads the prefix itself. Any other category returns null.
     */
    private Bitmap loadBitmap(String path) {
        final File file = new File(path);
        FileCategory fileType = MimeUtils.getFileTypeOfFile(file, context);

        final String localPath = PathUtils.stripStoragePrefix(path);
        Bitmap bitmap = null;
        try {

            if (fileType == FileCategory.APK) {
                return loadApkIcon(localPath);
            } else if (fileType == FileCategory.PIC) {
                return loadPicture(path);
            } else if (fileType == FileCategory.VIDEO) {
                return loadVideoThumbnail(localPath);
            } else if (fileType == FileCategory.AUDIO) {
                return loadAudioArt(localPath);
            }
        } catch (OutOfMemoryError e) {
            // Drops every pending view and quits the loader looper, which discards its queued
            // loads; the next load() starts a new thread.
            clear();
            releaseLoader();
        }

        return bitmap;
    }

    /**
     * MINI_KIND asks the platform for a small frame thumbnail. Any exception other than running
     * out of memory yields null.
     */
    private Bitmap loadVideoThumbnail(String path) {
        Bitmap bitmap;
        try {
            // Create a video thumbnail for the video file
            bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
            return bitmap;
        } catch (OutOfMemoryError e) {
            clear();
            releaseLoader();
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * Takes the same lock as the setup block in load(), so a shutdown can't interleave with thread
     * creation. Nulling both fields makes the next load() create a new thread.
     */
    private synchronized void releaseLoader() {
        if (loaderThread != null) {
            loaderThread.getLooper().quit();
            loaderThread = null;
            loaderHandler = null;
        }
    }

    /**
     * A bounds pass over the file sets inSampleSize, then the embedded picture from
     * MediaMetadataRetriever is decoded with those options. Without an embedded picture, artBytes
     * is null, reading its length throws, and the catch returns null.
     */
    @Nullable
    private Bitmap loadAudioArt(String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = DeviceUtils.calculateInSampleSize(options, iconSize, iconSize);

            options.inJustDecodeBounds = false;
            MediaMetadataRetriever mr = new MediaMetadataRetriever();
            mr.setDataSource(path);
            byte[] artBytes = mr.getEmbeddedPicture();
            return BitmapFactory.decodeByteArray(artBytes, 0, artBytes.length, options);

        } catch (OutOfMemoryError e) {
            clear();
            releaseLoader();
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Any failure, such as a null PackageInfo or an icon that isn't a BitmapDrawable, returns the
     * app_universal fallback bitmap.
     */
    @Nullable
    private Bitmap loadApkIcon(String path) {
        Drawable icon;
        try {
            // use native API to get the specific icon
            PackageManager pm = this.context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageArchiveInfo(path, 0);
            // Pointing both source dirs at the archive lets loadIcon read the icon from the
            // archive's own resources.
            packageInfo.applicationInfo.sourceDir = path;
            packageInfo.applicationInfo.publicSourceDir = path;
            icon = packageInfo.applicationInfo.loadIcon(pm);
            return ((BitmapDrawable) icon).getBitmap();
        } catch (OutOfMemoryError e) {
            clear();
            releaseLoader();
            Drawable defaultDrawable = ContextCompat.getDrawable(this.context, R.drawable.app_universal);
            return ((BitmapDrawable) defaultDrawable).getBitmap();
        } catch (Exception e) {
            Drawable defaultDrawable = ContextCompat.getDrawable(this.context, R.drawable.app_universal);
            return ((BitmapDrawable) defaultDrawable).getBitmap();
        }
    }

    /**
     * Only paths with the "LOCAL@" prefix yield a bitmap. A path with no known prefix returns
     * null, and the remote branch resolves a provider but decodes nothing.
     */
    private Bitmap loadPicture(String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            options.inJustDecodeBounds = true;

            // The bounds pass reads the file with every "LOCAL@" removed, and the sample size is
            // then computed against iconSize in both directions.
            BitmapFactory.decodeFile(PathUtils.removeSubstring(path, "LOCAL@"), options);
            options.inSampleSize = DeviceUtils.calculateInSampleSize(options, iconSize, iconSize);

            options.inJustDecodeBounds = false;
            StorageProvider storageType = PathUtils.storageTypeOf(path);
            if (storageType != null) {
                if (storageType == StorageProvider.LOCAL) {
                    path = PathUtils.removeSubstring(path, "LOCAL@");
                    return BitmapFactory.decodeFile(path, options);
                } else { // Remote storage: no thumbnail is decoded
                    CloudProvider provider = (CloudProvider) CloudProviderFactory.getProvider(storageType, context);
                    path = PathUtils.stripStoragePrefix(path);
                }
            } else {
                return null;
            }
        } catch (OutOfMemoryError e) {
            clear();
            releaseLoader();
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Drops every pending view and stops the loader thread, discarding queued loads; a later
     * load() starts over.
     */
    public void clear() {
        pendingViews.clear();
        releaseLoader();
    }

    public void setIconSize(int newIconSize) {
        // Non-positive sizes fall back to 50 dp converted to pixels.
        if (newIconSize > 0) this.iconSize = newIconSize;
        else this.iconSize = DeviceUtils.dpToPx(50, context);

    }

    /**
     * removeMessages matches the message obj by identity, and the string stored here is the same
     * one load() queued. A decode that is already running still finishes, and its result goes to
     * any other view waiting on that path.
     */
    public void cancel(ImageView view) {
        String tPath = pendingViews.get(view);
        if (tPath != null) {
            if (loaderHandler != null) {
                loaderHandler.removeMessages(MSG_LOAD, tPath);
            }
        }

        pendingViews.remove(view);

    }

    @SuppressWarnings("WeakerAccess")
    public void load(final ImageView view, final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One setup at a time, so two calls start one loader thread between them.
                synchronized (IconLoader.this) {
                    try {
                        // Cancels any pending shutdown so the loader thread survives for this
                        // request.
                        resultHandler.removeMessages(MSG_CLEAR);

                        if (loaderThread == null || loaderHandler == null) {
                            loaderThread = new HandlerThread("IconHolderLoader");
                            loaderThread.start();
                            loaderHandler = new LoadHandler(loaderThread.getLooper());
                        }

                        pendingViews.put(view, path);
                        loaderHandler.obtainMessage(MSG_LOAD, path).sendToTarget();
                    } catch (Exception ignore) {
                    }
                }
            }
        }).start();
    }

    public void setIconSizeDp(int iconSizeDp) {
        if (iconSizeDp <= 0) iconSizeDp = 50;
        iconSize = DeviceUtils.dpToPx(iconSizeDp, context);
    }

    /**
     * Carries a decoded bitmap and its path from the loader thread to resultHandler as the message
     * obj.
     */
    private static class LoadResult {
        String path;
        @Nullable Bitmap bitmap;
    }
}
