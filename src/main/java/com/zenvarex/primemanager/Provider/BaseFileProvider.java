/*
 * Provides a read-only content provider base that answers metadata queries with a single row
 * describing one file, built from the Uri. The display name comes from the last path segment, and
 * the size comes from getFileSize, which subclasses may override. Insert, update and delete all
 * throw. A static helper copies a stream into a file.
 */
package com.zenvarex.primemanager.Provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

abstract class BaseFileProvider extends ContentProvider {

    private static final String[] DEFAULT_PROJECTION = {
            OpenableColumns.DISPLAY_NAME,
            OpenableColumns.SIZE
    };

    /**
     * Copies in 1024-byte chunks until read reports end of stream with -1. The finally block
     * closes both streams even if a read or write throws.
     */
    static void copyStream(@NonNull InputStream input, @NonNull File file) throws IOException {
        FileOutputStream output = new FileOutputStream(file);

        byte[] bytes = new byte[1024];
        int length;
        try {
            while ((length = input.read(bytes)) >= 0) {
                output.write(bytes, 0, length);
            }
        } finally {
            input.close();
            output.close();
        }
    }

    protected String getFileName(@NonNull Uri uri) {
        return uri.getLastPathSegment();
    }

    /**
     * Returning -1 marks the size as unknown. Subclasses that know the size override this.
     */
    protected long getFileSize(Uri uri) {
        return -1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new RuntimeException("Operation not supported");
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        // Guesses the MIME type from the file name extension at the end of the Uri string, and
        // yields null when the extension is not recognised.
        return URLConnection.guessContentTypeFromName(uri.toString());
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new RuntimeException("Operation not supported");
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, @Nullable String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // A null projection falls back to display name plus size, so callers asking only for
        // openable metadata get both columns.
        if (projection == null) {
            projection = DEFAULT_PROJECTION;
        }
        MatrixCursor cursor = new MatrixCursor(projection, 1);
        MatrixCursor.RowBuilder row = cursor.newRow();
        // Fills each requested column in order, and unknown columns get null. For example,
        // projection {DISPLAY_NAME, "x"} on a Uri ending in a.txt yields the row ["a.txt", null].
        for (String column : projection) {
            if (OpenableColumns.DISPLAY_NAME.equals(column)) {
                row.add(getFileName(uri));
            } else if (OpenableColumns.SIZE.equals(column)) {
                row.add(getFileSize(uri));
            } else {
                row.add(null);
            }
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new RuntimeException("Operation not supported");
    }
}
