/*
 * String helpers for slash-separated paths and for storage prefixes such as "LOCAL@" or
 * "DROPBOX@". They only rewrite strings and never touch the file system. Null or empty input comes
 * back unchanged or as null.
 */
package com.zenvarex.primemanager.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenvarex.primemanager.storage.StorageProvider;

import org.apache.commons.io.FilenameUtils;

public class PathUtils {

    @Nullable
    public static String normalizePath(@Nullable String path) {
        // Ensures a leading and a trailing slash: "a/b" becomes "/a/b/", while "/" and null stay
        // as they are.
        String normalized = path;
        if (normalized != null && !normalized.isEmpty()) {
            if (!path.endsWith("/")) {
                normalized += "/";
            }
            if (!path.startsWith("/")) {
                normalized = "/" + normalized;
            }
        }
        return normalized;
    }

    @Nullable
    public static String removeSubstring(@Nullable String target, @NonNull String prefix) {
        if (target != null && !target.isEmpty()) {
            // Removes every occurrence, not only a leading one: "LOCAL@/x/LOCAL@y" becomes "/x/y".
            target = target.replace(prefix, "");
        }
        return target;
    }

    @Nullable
    public static StorageProvider storageTypeOf(@Nullable String filePath) {
        if (filePath == null || filePath.isEmpty()) {
            return null;
        } else {
            // These five prefixes match those in stripStoragePrefix. Any other path, including a
            // bare "/sdcard/x", gives null.
            if (filePath.startsWith("LOCAL@")) {
                return StorageProvider.LOCAL;
            } else if (filePath.startsWith("DROPBOX@")) {
                return StorageProvider.DROPBOX;
            } else if (filePath.startsWith("BOX@")) {
                return StorageProvider.BOX;
            } else if (filePath.startsWith("ONE_DRIVE@")) {
                return StorageProvider.ONEDRIVE;
            } else if (filePath.startsWith("GOOGLE_DRIVE@")) {
                return StorageProvider.GOOGLEDRIVE;
            }
        }
        return null;
    }

    @Nullable
    public static String parentPath(@Nullable String filePath) {
        String processed = filePath;

        String parentPath = null;
        // "/a/b/" loses its trailing slash, is not a root child, and getFullPathNoEndSeparator
        // gives "/a", which is normalised to "/a/". "/a" gives "/", and "/" itself gives null.
        if (processed != null && !processed.isEmpty() && !processed.equals("/")) {
            if (processed.endsWith("/")) {
                processed = processed.subSequence(0, processed.length() - 1)
                        .toString();
            }

            if (isRootChild(processed)) {
                parentPath = "/";
            } else {
                parentPath = normalizePath(FilenameUtils.getFullPathNoEndSeparator(processed));
            }
        }
        return parentPath;
    }

    @Nullable
    public static String fileName(@Nullable String filePath) {
        String processed = filePath;

        if (processed == null || processed.isEmpty()) {
            return null;
        } else if (processed.equals("/")) {
            return processed;
        }

        // Dropping one trailing slash lets "/a/b/" yield "b" instead of an empty name.
        if (processed.endsWith("/")) {
            processed = processed.subSequence(0, processed.length() - 1)
                    .toString();
        }
        return FilenameUtils.getName(processed);
    }

    @Nullable
    public static String stripTrailingSlash(@Nullable String path) {
        if (path != null && !path.isEmpty()) {
            // Removes only one slash: "/a//" becomes "/a/", and "/" becomes an empty string.
            return path.endsWith("/") ? path.substring(0, path
                    .length() - 1) : path;
        }
        return path;
    }

    @Nullable
    public static String stripStoragePrefix(@Nullable String path) {
        String stripped = path;
        if (stripped != null && !stripped.isEmpty()) {
            // Only the leading prefix is removed. replaceFirst takes a regex, and these prefixes
            // match themselves literally.
            if (path.startsWith("LOCAL@")) {
                stripped = stripped.replaceFirst("LOCAL@", "");
            } else if (path.startsWith("DROPBOX@")) {
                stripped = path.replaceFirst("DROPBOX@", "");
            } else if (path.startsWith("BOX@")) {
                stripped = path.replaceFirst("BOX@", "");
            } else if (path.startsWith("ONE_DRIVE@")) {
                stripped = path.replaceFirst("ONE_DRIVE@", "");
            } else if (path.startsWith("GOOGLE_DRIVE@")) {
                stripped = path.replaceFirst("GOOGLE_DRIVE@", "");
            }
        }
        return stripped;
    }

    /**
     * True only for "/name" with no further slash; "/", "/a/b" and relative paths give false.
     */
    private static boolean isRootChild(@Nullable String filePath) {
        if (filePath == null || filePath.isEmpty()) {
            return false;
        } else if (!filePath.startsWith("/")) {
            return false;
        }
        char[] chars = filePath.toCharArray();

        if (chars.length <= 1) {
            return false;
        }

        for (int i = 1; i < chars.length; i++) {
            if (chars[i] == '/') {
                return false;
            }
        }

        return true;
    }
}
