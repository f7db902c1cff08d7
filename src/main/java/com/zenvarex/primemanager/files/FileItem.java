/*
 * Models one entry in the file lists, local or cloud, and derives all display data from a path,
 * size, directory flag and storage provider. Each public constructor stores these values and then
 * runs the resolve steps. resolveCategory must run before resolveIcon, resolveThumbnailFlag and
 * resolveColor, because those read the category. Local items also read the disk for the item
 * count, size text and modified date, while other providers get empty or generic text. Items cross
 * a Parcel with only their core fields, and two items are equal when their canonical paths match.
 */
package com.zenvarex.primemanager.files;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.format.Formatter;
import android.webkit.MimeTypeMap;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.storage.FileCategory;
import com.zenvarex.primemanager.storage.StorageProvider;
import com.zenvarex.primemanager.util.MimeUtils;
import com.zenvarex.primemanager.util.PathUtils;
import com.zenvarex.primemanager.util.ThumbnailLoader;

import org.apache.commons.io.FilenameUtils;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class FileItem extends FileItem2 implements Parcelable, Serializable {
    /**
     * The context is not parceled and is transient, so an item rebuilt from a Parcel or a Java
     * stream has a null context. Its children label and size text then come out empty.
     */
    private transient Context context;

    /**
     * getStorageKey puts one of these prefixes in front of the path, so the same path on two
     * providers gives two different keys.
     */
    public static final String DROPBOX_PREFIX = "DROPBOX@";
    public static final String BOX_PREFIX = "BOX@";
    public static final String GOOGLE_DRIVE_PREFIX = "GOOGLE_DRIVE@";
    public static final String ONE_DRIVE_PREFIX = "ONE_DRIVE@";
    public static final String LOCAL_PREFIX = "LOCAL@";
    /**
     * These sentinels are negative, so they can't be mistaken for a real byte length or child
     * count. UNKNOWN_SIZE is also the initial value of size.
     */
    public static final long UNKNOWN_SIZE = -1000000;
    public static final long PENDING_SIZE = -1000001;
    public static final int NO_COUNT = -10002;

    private static final long VERSION = 27;

    private String path, childrenLabel, sizeText, modifiedText, thumbnailPath;
    /**
     * The bitmap is transient and not parceled, so it is null on any rebuilt item until
     * setThumbnail is called.
     */
    private transient Bitmap thumbnail;
    private long size = UNKNOWN_SIZE;
    private boolean directory, hasThumbnail;
    private StorageProvider storage;
    @Nullable
    private String mimeType;
    private FileCategory category;

    /**
     * A drawable resource id, chosen from the category and directory flag.
     */
    private int iconRes;

    /**
     * A color resource id, set by resolveColor from the category.
     */
    private int colorRes;

    public FileItem(@NonNull File file, Context context) {
        super(file.getName());
        // File.getName returns an empty string for a root such as "/", so the full path is used as
        // the name instead.
        if (getName() == null || getName().isEmpty()) {
            setName(file.getPath());
        }

        this.context = context;
        this.path = file.getPath();
        // File.length returns 0 for a missing file.
        this.size = file.length();
        this.directory = file.isDirectory();
        this.storage = StorageProvider.LOCAL;

        // resolveChildrenLabel uses only path, storage and context, so it can run first. The
        // category must be set before the icon, thumbnail and color steps.
        resolveChildrenLabel();
        resolveCategory();
        resolveModifiedText();
        resolveSizeText();
        resolveIcon();
        resolveThumbnailFlag();
        resolveColor();
    }

    public FileItem(String path, long size, boolean directory, StorageProvider storage, Context context) {
        super(PathUtils.fileName(path));
        this.path = path;
        this.directory = directory;
        this.storage = storage;
        this.context = context;
        this.size = size;

        resolveChildrenLabel();
        resolveCategory();
        resolveModifiedText();
        resolveSizeText();
        resolveIcon();
        resolveThumbnailFlag();
        resolveColor();
    }

    public FileItem(String name, String path, long size, boolean directory, StorageProvider storage, Context context) {
        super(name);
        this.path = path;
        this.storage = storage;
        this.context = context;
        this.directory = directory;
        this.size = size;

        resolveChildrenLabel();
        resolveCategory();
        resolveModifiedText();
        resolveSizeText();
        resolveIcon();
        resolveThumbnailFlag();
        resolveColor();
    }

    public FileItem(String name, String path, String mimeType, long size, boolean directory,
                    StorageProvider storage, Context context) {
        super(name);
        this.path = path;
        // mimeType is set before resolveCategory, so a name without an extension can still get a
        // category from it. A name with an extension replaces it.
        this.mimeType = mimeType;
        this.storage = storage;
        this.context = context;
        this.directory = directory;
        this.size = size;

        resolveChildrenLabel();
        resolveCategory();
        resolveModifiedText();
        resolveSizeText();
        resolveIcon();
        resolveThumbnailFlag();
        resolveColor();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, after the FileItem2 part,
     * so the two methods must change together. The category comes from the parcel and is not
     * resolved again, and no context is restored.
     */
    protected FileItem(@NonNull Parcel in) {
        super(in);

        path = in.readString();
        size = in.readLong();
        directory = in.readByte() != 0;
        storage = (StorageProvider) in.readSerializable();
        mimeType = in.readString();
        category = (FileCategory) in.readSerializable();
        colorRes = in.readInt();

        // With no context here, the children label and size text both end up empty.
        resolveChildrenLabel();
        resolveModifiedText();
        resolveSizeText();
        resolveIcon();
        resolveThumbnailFlag();
        resolveColor();
    }

    private void resolveIcon() {
        // The placeholder stays only when category is null. A directory gets the folder icon
        // whatever its category is.
        iconRes = R.drawable.null_drawable;
        if (category != null) {
            if (directory) {
                iconRes = R.drawable.folder;
            } else {
                iconRes = ThumbnailLoader.getIconForFileType(category);
            }
        }
    }

    /**
     * Writes colorRes for each listed category, and a null category leaves the current value. The
     * method's own return value is always R.color.black, and the constructors ignore it.
     */
    private int resolveColor() {
        if (category != null) {
            switch (category) {
                case AUDIO:
                    colorRes = R.color.red_500;
                    break;
                case VIDEO:
                    colorRes = R.color.green_500;
                    break;
                case PIC:
                    colorRes =  R.color.grey_300;
                    break;
                case APK:
                    colorRes =  R.color.green_500;
                    break;
                case PDF:
                    colorRes = R.color.red_500;
                    break;
                case DOC:
                    colorRes = R.color.blue_500;
                    break;
                case FOLDER:
                    colorRes = R.color.yellow_700;
                    break;
                case COMPRESSED:
                    colorRes = R.color.blue_grey_500;
                    break;
                case UNKNOWN:
                    colorRes = R.color.grey_200;
                    break;
            }
        }
        return R.color.black;
    }

    private void resolveSizeText() {
        // The size text comes from the file on disk, not from the size field. Directories, remote
        // items and items without a context get empty text.
        if (storage == StorageProvider.LOCAL && context != null) {
            File file = new File(path);
            if (file.isDirectory()) {
                sizeText = "";
                return;
            }

            long size = file.length();

            if (size >= 0) {
                sizeText = Formatter.formatShortFileSize(context, size);
            } else {
                sizeText = "";
            }
        } else {
            sizeText = "";
        }
    }

    private void resolveModifiedText() {
        // Only local non-directories get a formatted modified date. Directories and remote items
        // get empty text.
        if (storage == StorageProvider.LOCAL) {
            File file = new File(path);
            if (file.isDirectory()) {
                modifiedText = "";
                return;
            }

            long millis = file.lastModified();

            if (millis >= 0) {
                SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy H:mm", Locale.getDefault());
                modifiedText = format.format(millis);
            } else {
                modifiedText = "";
            }
        } else {
            modifiedText = "";
        }
    }

    private void resolveChildrenLabel() {
        int children;

        // A local folder with 1 entry gives "1 " plus word_item, and one with 3 entries gives "3 "
        // plus word_items. A folder File.list can't read, a non-directory and a remote item all
        // get the generic folder word. Without a context the label is empty.
        if (context != null) {
            if (storage == StorageProvider.LOCAL) {
                File file = new File(path);
                if (file.isDirectory()) {
                    String[] fileList = file.list();
                    if (fileList != null) {
                        children = fileList.length;
                        if (children >= 0) {
                            if (children == 1) {
                                childrenLabel = children + " " + context.getString(R.string.word_item);
                            } else {
                                childrenLabel = children + " " + context.getString(R.string.word_items);
                            }
                        } else {
                            childrenLabel = context.getString(R.string.word_folder);
                        }
                        return;
                    }
                }
            }
            childrenLabel = context.getString(R.string.word_folder);
        } else {
            childrenLabel = "";
        }
    }

    private void resolveCategory() {
        // Folders get an empty MIME type. A file named "photo.jpg" takes both its MIME type and
        // its category from "jpg".
        if (directory) {
            mimeType = "";
            category = FileCategory.FOLDER;
        } else {
            String extension;

            if (getName() != null && context != null) {
                extension = FilenameUtils.getExtension(getName());
                if (extension != null && !extension.isEmpty()) {
                    mimeType = MimeUtils.getMimeTypeByExtension(extension);

                    category = MimeUtils.getFileTypeByExtension(extension, context);

                    return;
                }
                // A name without an extension takes its category from a given MIME type.
                if (mimeType != null && !mimeType.isEmpty()) {
                    // getExtensionFromMimeType can return null for a type it doesn't know, and
                    // that null goes to MimeUtils unchanged.
                    category = MimeUtils.getFileTypeByExtension(
                            MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType), context);
                    return;
                }
            }

            // Reached for a file with no name, no context, or neither an extension nor a MIME
            // type. Any MIME type given to the constructor is cleared here.
            category = FileCategory.UNKNOWN;
            mimeType = "";
        }
    }

    private void resolveThumbnailFlag() {
        hasThumbnail = false;

        // Only local items in the PIC, AUDIO, VIDEO or APK categories are flagged for thumbnails.
        if (storage != StorageProvider.LOCAL || category == FileCategory.FOLDER) {
            return;
        }

        hasThumbnail = category == FileCategory.PIC || category == FileCategory.AUDIO ||
                category == FileCategory.VIDEO || category == FileCategory.APK;
    }

    @Nullable
    public FileItem getParent() {
        // "/" and "0" count as roots and have no parent. "0" is the root id that BoxFileItem also
        // checks.
        if (path.equals("/") || path.equals("0")) {
            return null;
        }

        String parentPath = getParentPath();
        if (parentPath == null || parentPath.isEmpty()) {
            return null;
        }

        // The parent is a new directory item of unknown size on the same storage, so it runs the
        // full resolve chain, including disk reads for local paths.
        return new FileItem(parentPath, UNKNOWN_SIZE, true, storage, context);
    }

    /**
     * Uses the same wording as resolveChildrenLabel, but with a count from the caller. A negative
     * count such as NO_COUNT gives the generic folder word.
     */
    public void setChildrenCount(int count) {
        if (context != null) {
            if (count >= 0) {
                if (count == 1) {
                    childrenLabel = count + " " + context.getString(R.string.word_item);
                } else {
                    childrenLabel = count + " " + context.getString(R.string.word_items);
                }
            } else {
                childrenLabel = context.getString(R.string.word_folder);
            }
        } else {
            childrenLabel = "";
        }
    }

    /**
     * Only the number changes; sizeText is not recomputed.
     */
    public void setSize(long size) {
        this.size = size;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Name, category, icon and labels keep the values from the old path. getParentPath,
     * getCanonicalPath and equals follow the new one.
     */
    public void setPath(String path) {
        this.path = path;
    }

    @Nullable
    public String getParentPath() {
        return path != null ? PathUtils.parentPath(path) : null;
    }

    public void setChildrenLabel(String childrenLabel) {
        this.childrenLabel = childrenLabel;
    }

    @Nullable
    public String getCanonicalPath() {
        return PathUtils.normalizePath(path);
    }

    public void setModifiedText(String date) {
        this.modifiedText = date;
    }

    /**
     * Prefixes the raw path with its provider, so a Dropbox item at "/a.txt" gives
     * "DROPBOX@/a.txt". A provider that isn't listed keeps the bare path, and a null storage makes
     * the switch throw NullPointerException.
     */
    public String getStorageKey() {
        String cpath = path;
        switch (storage) {
            case DROPBOX:
                cpath = DROPBOX_PREFIX + cpath;
                break;
            case BOX:
                cpath = BOX_PREFIX + cpath;
                break;
            case GOOGLEDRIVE:
                cpath = GOOGLE_DRIVE_PREFIX + cpath;
                break;
            case ONEDRIVE:
                cpath = ONE_DRIVE_PREFIX + cpath;
                break;
            case LOCAL:
                cpath = LOCAL_PREFIX + cpath;
                break;
        }

        return cpath;
    }

    public void setSizeText(String sizeText) {
        this.sizeText = sizeText;
    }

    // the file for the parent path
    @Nullable
    public File getFile() {
        // Returns null when there is no parent path.
        String parentPath = getParentPath();
        if (parentPath == null || parentPath.isEmpty()) {
            return null;
        } else {
            return new File(parentPath);
        }
    }

    public void setThumbnailPath(String path) {
        thumbnailPath = path;
    }

    /**
     * Equality uses the canonical path alone, ignoring the storage provider and the name.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof FileItem && ((FileItem) obj).getCanonicalPath().equals(getCanonicalPath()));
    }

    public boolean isDirectory() {
        return directory;
    }

    public StorageProvider getStorage() {
        return storage;
    }

    public FileCategory getCategory() {
        return category;
    }

    public String getChildrenLabel() {
        return childrenLabel;
    }

    public String getModifiedText() {
        return modifiedText;
    }

    public String getSizeText() {
        return sizeText;
    }

    public long getSize() {
        return size;
    }

    @Nullable
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public int getIconRes() {
        return iconRes;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public boolean hasThumbnail() {
        return hasThumbnail;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    protected Context getContext() {
        return context;
    }

    /**
     * A path ending in "/" goes to PathUtils.stripTrailingSlash, and any other path is returned
     * unchanged.
     */
    @Nullable
    public String getNormalizedPath() {
        if (path == null) {
            return null;
        }
        return path.endsWith("/") ? PathUtils.stripTrailingSlash(path) : path;
    }

    public int getColorRes() {
        return colorRes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The superclass data is written first, then these fields in the order the Parcel constructor
     * reads them. The thumbnail, thumbnail path, labels and context are not written.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(path);
        dest.writeLong(size);
        dest.writeByte((byte) (directory ? 1 : 0));
        dest.writeSerializable(storage);
        dest.writeString(mimeType);
        dest.writeSerializable(category);
        dest.writeInt(colorRes);
    }

    /**
     * Android uses this creator to rebuild items and arrays of items from a Parcel.
     */
    public static final Parcelable.Creator<FileItem> CREATOR = new Parcelable.Creator<FileItem>() {
        @NonNull
        @Override
        public FileItem createFromParcel(@NonNull Parcel parcel) {
            return new FileItem(parcel);
        }

        @NonNull
        @Override
        public FileItem[] newArray(int size) {
            return new FileItem[size];
        }
    };
}
