/*
 * Maps file system paths on removable storage to DocumentFile objects so files there can be read
 * and created through the Storage Access Framework. setSdCardUri and getSdCardUri keep the SD card
 * tree URI in a private preferences file and cache it in a static field. getDocumentFile walks an
 * existing path from the SD card root document. getDocumentFileForPath walks from a tree URI
 * stored under another key in the default preferences and creates missing segments.
 * findMediaStoreFile goes the other way, from a document back to a File through MediaStore.
 */
package com.zenvarex.primemanager.util;

import org.apache.commons.io.FilenameUtils;
import android.support.v4.provider.DocumentFile;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.files.FileItem;

import java.io.File;
import java.io.IOException;

public class SdCardUtils {
    /**
     * The cached tree URI stays null until it is set or read successfully from preferences.
     */
    private static Uri sdCardUri;

    public static Uri getSdCardUri(@NonNull Context context) {
        if (sdCardUri == null) {
            SharedPreferences preferences = context.getSharedPreferences("PREFERENCE_FILE_URIS", Context.MODE_PRIVATE);
            String uriStr = preferences.getString("KEY_SD_CARD_URI", null);
            if (uriStr != null) {
                try {
                    sdCardUri = Uri.parse(uriStr);
                } catch (IllegalArgumentException ign) {
                    // A stored string that cannot be parsed returns null and leaves the cache
                    // empty, so the next call tries again.
                    return null;
                }
            }
        }

        return sdCardUri;
    }

    @Nullable
    public static DocumentFile getDocumentFile(@NonNull FileItem item, @NonNull Context context) {
        // Looks up the document using the item's canonical path.
        return getDocumentFile(new File(item.getCanonicalPath()), context);
    }

    public static DocumentFile getDocumentFile(@NonNull File src, @NonNull Context context) {
        DocumentFile resFile = null;
        // At API 22 and below, or when the file is directly writable, the File-based DocumentFile.fromFile is
        // used. Otherwise the path is walked from the SD card root document.
        if (DeviceUtils.getSdkVersion() <= 22) {
            resFile = DocumentFile.fromFile(src);
        } else {
            String filePath = PathUtils.normalizePath(src.getPath());
            String authority = context.getString(R.string.file_provider_authorities);

            if (src.canWrite()) {
                resFile = DocumentFile.fromFile(src);
            } else {
                DocumentFile sdCardDocument = DriveStorageUtils.getSdCardDocument(context);
                String rootPath = PathUtils.normalizePath(DriveStorageUtils.getSdCardPath());
                filePath = PathUtils.normalizePath(filePath);
                if (sdCardDocument == null) {
                    resFile = null;
                } else if (!rootPath.equals(filePath)) {
                    // Example: with root /storage/sd and file /storage/sd/Music/a.mp3, the
                    // relative path is /Music/a.mp3, which splits into "", "Music" and "a.mp3".
                    // The empty first segment is skipped, and the walk finds Music and then a.mp3.
                    String relativePath = filePath.replace(rootPath, "");

                    if (relativePath != null) {
                        String[] pathSegments = relativePath.split("/");
                        DocumentFile treeFile = sdCardDocument;

                        if (pathSegments.length > 0) {
                            for (String itemName : pathSegments) {
                                if (treeFile != null) {
                                    if (!itemName.equals("")) {
                                        // findFile returns null for a missing name, which ends the
                                        // walk, so any missing segment gives a null result.
                                        treeFile = treeFile.findFile(itemName);
                                    }
                                } else {
                                    resFile = null;
                                    break;
                                }
                            }

                            resFile = treeFile;
                        }
                    }
                } else {
                    // A path equal to the root maps to the root document itself.
                    resFile = sdCardDocument;
                }
            }
        }

        return resFile;
    }

    public static DocumentFile getDocumentFileForPath(@NonNull File item, boolean isDir, @NonNull Context context) {
        // A null root means the file is under no known storage root, and the method returns null.
        String extSdPath = DriveStorageUtils.getRootPathOf(item, context);
        String relativePath = null;
        boolean sdCardRoot = true;
        DocumentFile document = null;
        if (extSdPath == null) {
            return document;
        }
        try {
            String filePath = item.getCanonicalPath();
            if (!extSdPath.equals(filePath)) {
                // The extra 1 skips the separator after the root: root /storage/sd and file
                // /storage/sd/DCIM/x.jpg give DCIM/x.jpg.
                relativePath = filePath.substring(extSdPath.length() + 1);
                sdCardRoot = false;
            } else {
                sdCardRoot = true;
            }
        } catch (IOException e) {

            return document;
        } catch (Exception f) {

        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads the tree URI from the default preferences under its own key, separate from the key
        // setSdCardUri writes.
        final String uri = preferences.getString("URI", null);
        Uri treeUri = null;
        if (uri != null) {
            treeUri = Uri.parse(uri);
        }
        if (treeUri == null) {
            return document;
        }

        document = DocumentFile.fromTreeUri(context, treeUri);

        if (!sdCardRoot) {
            // Segments are walked from the tree root. Each existing segment is reused, and only
            // missing ones are created.
            String[] parts = relativePath.split("\\/");
            for (int i = 0; i < parts.length; i++) {
                DocumentFile nextDocument = document.findFile(parts[i]);
                if (nextDocument == null) {
                    // A missing intermediate segment or final directory is created as a directory,
                    // and a missing final file as a file of type "image".
                    if (i < parts.length - 1 || isDir) {
                        nextDocument = document.createDirectory(parts[i]);
                    } else {
                        nextDocument = document.createFile("image", parts[i]);
                    }
                }
                document = nextDocument;
                // A segment that cannot be created leaves no document.
                if (document == null) {
                    break;
                }
            }
        }

        return document;
    }

    public static void setSdCardUri(@NonNull Uri uri, @NonNull Context context) {
        SharedPreferences preferences = context.getSharedPreferences("PREFERENCE_FILE_URIS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("KEY_SD_CARD_URI", uri.toString());
        editor.apply();
        // Updating the cache as well lets getSdCardUri return the new value at once, without
        // rereading the just-applied preferences.
        sdCardUri = uri;
    }

    public static File findMediaStoreFile(@NonNull DocumentFile docFile, @NonNull Context context) {
        Uri files = MediaStore.Files.getContentUri("external");
        String[] projection = new String[]{MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA};

        // Matches on the MediaStore title against the document name without its extension, so
        // "song.mp3" is searched as "song".
        String selection = MediaStore.Files.FileColumns.TITLE + " LIKE ? ";
        String[] selectionArgs = new String[]{FilenameUtils.getBaseName(docFile.getName())};

        String sortOrder = MediaStore.Files.FileColumns.DISPLAY_NAME + " ASC ";
        Cursor c = context.getContentResolver().query(files, projection, selection, selectionArgs, sortOrder);

        if (c != null && c.getCount() >= 1) {
            int column_index = c.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            if (c.moveToFirst()) {
                do {
                    String realPath = c.getString(column_index);
                    File resFile = new File(realPath);
                    // A title match is accepted only if the file exists and its length equals
                    // docFile.length(). The first such file in display-name order wins; otherwise the
                    // result is null.
                    if (resFile.exists() && resFile.length() == docFile.length()) {
                        // The cursor is closed before the early return. The other paths close it
                        // after the loop.
                        c.close();
                        return resFile;
                    }
                } while (c.moveToNext());
            }
        }
        if (c != null) {
            c.close();
        }

        return null;
    }
}
