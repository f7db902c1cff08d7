/*
 * Serves file descriptors for plain filesystem paths by resolving each path to a DocumentFile Uri
 * through SdCardUtils and opening that Uri with the content resolver. Query, getType, insert,
 * update and delete are overridden to return null or 0, so they no longer throw as they do in the
 * base class. File access through openFile is the only real operation.
 */
package com.zenvarex.primemanager.Provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.annotation.Nullable;
import android.support.v4.provider.DocumentFile;

import com.zenvarex.primemanager.util.SdCardUtils;

import java.io.File;
import java.io.FileNotFoundException;

public class PathProvider extends BaseFileProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://com.example.primefilemanager.pathprovider/");

    @Override
    public boolean onCreate() {
        // Returning true tells Android the provider loaded; no setup is needed because every call
        // works from its Uri alone.
        return true;
    }

    // Opens the file through its document Uri, always read-write
    @Nullable
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Treats the Uri's path component as an absolute filesystem path. The requested mode
        // argument plays no part in how the file is opened.
        final File file = new File(uri.getPath());
        uri.getPath();
        DocumentFile document = SdCardUtils.getDocumentFile(file, getContext());
        // A path that cannot be mapped to a DocumentFile is reported as a missing file rather than
        // a null descriptor.
        if (document == null) {
            throw new FileNotFoundException("File NOt Found :(");
        }
        return getContext().getContentResolver().openFileDescriptor(document.getUri(), "rw");
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {

        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {

        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        return 0;
    }

    @Nullable
    @Override
    public String[] getStreamTypes(Uri uri, String mimeTypeFilter) {

        return super.getStreamTypes(uri, mimeTypeFilter);
    }
}
