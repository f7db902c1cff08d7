/*
 * Stores folder bookmarks as a set of canonical path strings in a private SharedPreferences file
 * and turns them back into local FileItem objects on read. Every public method goes through
 * initPreferences, which caches the preferences in a static field from the first non-null context,
 * and then through getBookmarkSet. Writes copy the stored set into a new HashSet before changing
 * it and save it with apply, so the disk write happens asynchronously.
 */
package com.zenvarex.primemanager.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.storage.StorageProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class BookmarkStore {
    private static ArrayList<FileItem> bookmarks;
    private static SharedPreferences preferences;
    private static final String bookmarksKey = "BOOKMARKS_KEY";

    /**
     * Returns null rather than an empty list when nothing is stored or the preferences cannot be
     * opened. The order follows the set's iteration order, not the order in which bookmarks were
     * added.
     */
    public static ArrayList<FileItem> getBookmarks(Context context) {
        ArrayList<FileItem> fileItems = null;
        Set<String> bookmarksPath = getBookmarkSet(context);

        if (bookmarksPath != null && !bookmarksPath.isEmpty()) {
            fileItems = new ArrayList<>();
            for (String itemPath : bookmarksPath) {
                // Every bookmark is rebuilt from its path alone as a LOCAL item.
                fileItems.add(new FileItem(itemPath, -1000000L, true, StorageProvider.LOCAL, context));
            }
        }

        return fileItems;
    }

    public static boolean addBookmark(@NonNull FileItem item, Context context) {
        boolean success = false;
        if (initPreferences(context)) {
            // Any exception inside this block, for example from getCanonicalPath, is swallowed and
            // the method reports false.
            try {
                Set<String> existingBookmarks = getBookmarkSet(context);
                Set<String> bookmarks = new HashSet<>();
                if (existingBookmarks != null && !existingBookmarks.isEmpty()) {
                    bookmarks.addAll(existingBookmarks);
                }

                // HashSet.add returns false for a path already present, so a duplicate bookmark
                // reports failure and nothing is written.
                success = bookmarks.add(item.getCanonicalPath());

                if(success) {
                    preferences.edit().putStringSet(bookmarksKey, bookmarks).apply();
                }
            } catch (Exception ig) {

            }
        }

        return success;
    }

    /**
     * Returns true whenever the preferences are already cached, whatever context is passed. A null
     * context only causes failure before the first successful call.
     */
    private static boolean initPreferences(@Nullable Context context) {
        boolean success = true;
        if (preferences == null) {
            if (context != null) {
                preferences = context.getSharedPreferences("PREFERENCE_FILE_FOLDER_BOOKMARKS", Context.MODE_PRIVATE);
                success = preferences != null;
            } else success = false;
        }

        return success;
    }

    public static boolean removeBookmark(@NonNull FileItem item, Context context) {
        boolean success = false;
        if (initPreferences(context)) {
            try {
                String itemPath = item.getCanonicalPath();
                Set<String> bookmarks = getBookmarkSet(context);
                if (bookmarks != null && !bookmarks.isEmpty()) {
                    // The set returned by SharedPreferences must not be modified in place
                    bookmarks = new HashSet<>(bookmarks);
                    String oldPathInbookmarks = null;
                    for (String bookmarkPath : bookmarks) {
                        if (bookmarkPath.equals(itemPath)) {
                            oldPathInbookmarks = bookmarkPath;
                        }
                    }

                    // A path that is not bookmarked leaves success false, but the unchanged set is
                    // still written back below.
                    if (oldPathInbookmarks != null) {
                        success = bookmarks.remove(oldPathInbookmarks);
                    }

                    if (preferences != null) {
                        preferences.edit().remove(bookmarksKey).putStringSet(bookmarksKey, bookmarks).apply();
                    }
                }
            } catch (Exception ig) {

            }
        }
        return success;
    }

    private static Set<String> getBookmarkSet(Context context) {
        Set<String> bookmarks = null;
        if (initPreferences(context)) {
            bookmarks = preferences.getStringSet(bookmarksKey, null);
        }
        return bookmarks;
    }

    /**
     * Matches on both storage type and canonical path. getBookmarks only builds LOCAL items, so
     * items from other storages are never reported as bookmarked. Each call rebuilds the full
     * bookmark list from preferences.
     */
    public static boolean isBookmarked(@Nullable FileItem item, @Nullable Context context) {
        if (item != null && context != null) {
            ArrayList<FileItem> bookmarks = getBookmarks(context);
            if (bookmarks != null && !bookmarks.isEmpty()) {
                for (FileItem bookmarkedItem : bookmarks) {
                    if (bookmarkedItem != null && bookmarkedItem.getStorage() == item.getStorage() && Objects.equals(bookmarkedItem.getCanonicalPath(), item.getCanonicalPath())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
