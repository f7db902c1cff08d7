/*
 * Chooses and loads the image an ImageView shows for a file, mostly through Glide. loadThumbnail
 * loads pictures and videos straight from their path and hands every other category to
 * loadFileIcon. loadFileIcon decodes local audio and APK files through their own Glide models and
 * loads other local files as a File. For remote pictures it fetches a thumbnail stream on the app
 * executor, and every other file gets its category icon. The static boundItems map records the
 * last item each view was asked to show, so a late remote thumbnail can be dropped. Since that map
 * is only touched on the main thread, loadFileIcon has to be called there.
 */
package com.zenvarex.primemanager.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zenvarex.primemanager.FileManagerApplication;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.cloud.CloudProviderFactory;
import com.zenvarex.primemanager.cloud.CloudRailStorage;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.image.ApkModel;
import com.zenvarex.primemanager.image.FileModel;
import com.zenvarex.primemanager.image.Glides;
import com.zenvarex.primemanager.storage.FileCategory;
import com.zenvarex.primemanager.storage.StorageProvider;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ThumbnailLoader {
    // some predefined resources
    public final static int sdCardIcon = R.drawable.sd_card_universal;
    /**
     * The item each view was last asked to show; used on the main thread only.
     */
    private static final Map<ImageView, FileItem> boundItems = new WeakHashMap<>();
    public final static int phoneIcon = R.drawable.phone;

    public final static int categoryImageIcon = R.drawable.ca_image;
    public final static int categoryMusicIcon = R.drawable.ca_music;
    public final static int categoryVideoIcon = R.drawable.ca_vid;
    public final static int categoryDocIcon = R.drawable.ca_doc;
    public final static int categoryAppIcon = R.drawable.ca_app;
    public final static int categoryArchiveIcon = R.drawable.ca_archive;

    public final static int fileImageIcon = R.drawable.file_image;
    public final static int fileMusicIcon = R.drawable.file_music;
    public final static int fileVideoIcon = R.drawable.file_video;
    public final static int fileArchiveIcon = R.drawable.file_archive;
    public final static int filePdfIcon = R.drawable.file_pdf;
    public final static int fileUnknownIcon = R.drawable.file_unknown;
    public final static int fileDocIcon = R.drawable.file_doc;
    public final static int fileAppIcon = R.drawable.file_app;
    public final static int folderIcon = R.drawable.folder;

    public final static int mediaPlaceholder = R.drawable.media_place_holder;
    private static List<String> pendingFileNames, pendingFileNamesCopy;

    /**
     * Maps a category to its drawable. Any category outside these nine cases keeps null_drawable,
     * and a null category throws NullPointerException at the switch.
     */
    public static int getIconForFileType(@NonNull FileCategory category) {
        int res = R.drawable.null_drawable;
        switch (category) {
            case FOLDER:
                res = R.drawable.folder;
                break;
            case AUDIO:
                res = R.drawable.file_music;
                break;
            case VIDEO:
                res = R.drawable.file_video;
                break;
            case PIC:
                res = R.drawable.file_image;
                break;
            case APK:
                res = R.drawable.file_app;
                break;
            case COMPRESSED:
                res = R.drawable.file_archive;
                break;
            case PDF:
                res = R.drawable.file_pdf;
                break;
            case DOC:
                res = R.drawable.file_doc;
                break;
            case UNKNOWN:
                res = R.drawable.file_unknown;
                break;
        }

        return res;
    }

    /**
     * Returns without making a request when the view or context is null or the drawable ID is the
     * -1 sentinel. Otherwise the drawable is set as the request's error image.
     */
    public static void loadPlaceholderIcon(@Nullable ImageView iv, int drawableId, @Nullable Context c) {
        if (iv == null || drawableId == -1 || c == null)
            return;

        Glides.withContext(c)
                .load("")
                .apply(new RequestOptions().error(drawableId))
                .into(iv);
    }

    /**
     * Loads the thumbnail of pictures and videos from their path;
     * any other file gets its icon from {@link #loadFileIcon}.
     */
    public static void loadThumbnail(@Nullable ImageView iv, @Nullable FileItem fi, @NonNull Context c) {
        // A null file or view returns without any request, so the view keeps whatever it showed
        // before.
        if (fi == null || iv == null)
            return;

        FileCategory type = fi.getCategory();
        if (type == FileCategory.PIC) {
            // On success the listener clears the tint, so a grey tint left on this view by an
            // earlier failure does not stay. On failure it sets the grey_400 tint. Returning false
            // in both cases lets Glide still put the resource or the error drawable into the view.
            Glide.with(c).load(fi.getCanonicalPath()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    iv.setColorFilter(null);
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    iv.setColorFilter(ResourcesCompat.getColor(c.getResources(), R.color.grey_400, null));
                    return false;
                }
            }).apply(new RequestOptions()
                    .dontAnimate()
                    .placeholder(ThumbnailLoader.mediaPlaceholder)
                    .error(R.drawable.ic_insert_photo_black_24px))
                    .into(iv);
        } else if (type == FileCategory.VIDEO) {
            // Follows the same flow as pictures, with a play icon as the error image.
            Glide.with(c).load(fi.getCanonicalPath()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    iv.setColorFilter(null);
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    iv.setColorFilter(ResourcesCompat.getColor(c.getResources(), R.color.grey_400, null));
                    return false;
                }
            }).apply(new RequestOptions()
                    .dontAnimate()
                    .placeholder(ThumbnailLoader.mediaPlaceholder)
                    .error(R.drawable.ic_play_arrow_white_24px))
                    .into(iv);
        } else {
            // Pictures and videos take the branches above whatever their storage, so only other
            // categories reach loadFileIcon from here.
            loadFileIcon(iv, fi, c);
        }

    }

    /**
     * Returns without a request if any argument is null.
     */
    public static void loadFileThumbnail(@Nullable String path, @Nullable ImageView iv, @Nullable Context c) {
        if ((path == null) || (iv == null) || c == null) return;

        Glide.with(c).load(new File(path)).into(iv);
    }

    /**
     * Tries the item at fallbackIndex and, if it fails, the next one, until one loads or the index
     * runs off the list. Example: with items a, b, c and index 0, a failure on a leads to b, and
     * if b loads, c is never tried. If all three fail, index 3 makes get throw, the exception is
     * swallowed and no further request is made.
     */
    public static void loadThumbnailWithFallback(@Nullable final ArrayList<FileItem> items, @Nullable final ImageView iv, @Nullable final Context c, final int fallbackIndex) {

        if (items == null || items.isEmpty())
            return;

        if (iv == null || c == null) return;

        FileItem fileItem = null;
        // Any index outside the list, negative ones included, is caught here and leaves fileItem
        // null, which ends the chain. A null element in the list ends it the same way.
        try {
            fileItem = items.get(fallbackIndex);
        } catch (Exception ignore) {
        }

        if (fileItem != null) {
            Glides.withContext(c)
                    .load(fileItem.getCanonicalPath())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning true marks the failure as handled, so Glide does not put
                            // an error drawable into the view before the next item is tried.
                            loadThumbnailWithFallback(items, iv, c, fallbackIndex + 1);
                            return true;
                        }
                    })
                    .into(iv);
        }
    }

    /**
     * Loads the icon of a file: local files through their Glide model,
     * remote pictures through the provider's thumbnail stream,
     * anything else gets its default icon.
     */
    public static void loadFileIcon(@Nullable ImageView iv, @Nullable FileItem fi, @NonNull Context c) {
        // A null file or view returns before the map is updated, so a pending remote thumbnail for
        // the view's previous item can still be shown.
        if (fi == null || iv == null)
            return;
        // The view's latest item, so a remote thumbnail that arrives after a rebind is dropped.
        boundItems.put(iv, fi);

        // Local audio files and APKs go through their own Glide models, and other local files
        // through a File for their path, each with the file's icon as placeholder. A local file
        // that is neither audio nor APK and has a null path gets no request and keeps its current
        // image.
        if (fi.getStorage() == StorageProvider.LOCAL) {
            try {
                if (fi.getCategory() == FileCategory.AUDIO) {
                    // Clearing the tint on success removes a grey tint left on this view by an
                    // earlier failed picture or video load.
                    Glide.with(c)
                            .load(new FileModel(fi.getCanonicalPath()))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target1, DataSource dataSource, boolean isFirstResource) {
                                    iv.setColorFilter(null);
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .apply(new RequestOptions()
                                    .dontAnimate()
                                    .placeholder(fi.getIconRes()))
                            .into(iv);
                } else if (fi.getCategory() == FileCategory.APK) {
                    Glide.with(c)
                            .load(new ApkModel(fi.getCanonicalPath(), c))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target1, DataSource dataSource, boolean isFirstResource) {
                                    iv.setColorFilter(null);
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .apply(new RequestOptions()
                                    .dontAnimate()
                                    .placeholder(fi.getIconRes()))
                            .into(iv);
                } else if (fi.getCanonicalPath() != null) {
                    Glide.with(c)
                            .load(new File(fi.getCanonicalPath()))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .apply(new RequestOptions()
                                    .dontAnimate()
                                    .placeholder(fi.getIconRes()))
                            .into(iv);
                }
            } catch (OutOfMemoryError ignore) {
                // Running out of memory while starting the request empties Glide's memory cache
                // and abandons this load.
                Glide.get(c).clearMemory();
            }
        } else if (fi.getCategory() == FileCategory.PIC) {
            // For a remote picture, the provider is looked up and its thumbnail stream opened on
            // the app executor, off the main thread.
            FileManagerApplication.getExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    // The cast holds because LOCAL is handled above and the factory builds every
                    // other mode as a CloudRailStorage or its subclass. A null provider or stream
                    // loads nothing, so the view keeps its previous image.
                    CloudRailStorage provider = (CloudRailStorage) CloudProviderFactory.getProvider(fi.getStorage(), c);
                    if (provider != null) {
                        InputStream stream = provider.getThumbnail(fi.getCanonicalPath(), c);
                        if (stream != null) {
                            // Glide's into call and the boundItems map both need the main thread,
                            // so the result is posted to the main looper.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // This is an identity check: if the view was bound to another
                                    // item while the stream was being fetched, the thumbnail
                                    // belongs to the old item and is dropped.
                                    if (boundItems.get(iv) != fi) {
                                        return;
                                    }
                                    // The file's icon becomes the error image if the stream cannot
                                    // be decoded.
                                    Glides.withContext(c)
                                            .load(stream)
                                            .apply(new RequestOptions().error(fi.getIconRes()))
                                            .into(iv);
                                }
                            });
                        }
                    }
                }
            });
        } else {
            // Remote files that are not pictures only get their category icon.
            loadDefaultIcon(iv, fi, c);
        }
    }

    /**
     * Shows the file's default icon as placeholder.
     */
    public static void loadDefaultIcon(@Nullable ImageView iv, @Nullable FileItem fi, @NonNull Context c) {
        if (iv == null || fi == null) {
            return;
        }
        try {
            Glide.with(c)
                    .load("")
                    .apply(new RequestOptions().placeholder(fi.getIconRes()))
                    .into(iv);
        } catch (OutOfMemoryError e) {
            // On out of memory the view is emptied rather than left with its old image.
            iv.setImageBitmap(null);
            e.printStackTrace();
        }
    }

}
