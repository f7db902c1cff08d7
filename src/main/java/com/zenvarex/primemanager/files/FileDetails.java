/*
 * Turns raw file values into display data once, at construction: a category from the path's
 * extension, a locale-formatted date and a short size string. The getters only return these stored
 * results, so later changes on disk are not reflected.
 */
package com.zenvarex.primemanager.files;

import android.content.Context;
import android.text.format.Formatter;

import com.zenvarex.primemanager.storage.FileCategory;
import com.zenvarex.primemanager.util.MimeUtils;

import org.apache.commons.io.FilenameUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class FileDetails {
    private FileCategory category;
    private String path, sizeText, dateText;
    private Context context;
    private boolean directory;

    public FileDetails(String path, long size, long date, boolean directory, Context context) {
        this.path = path;
        this.context = context;
        this.directory = directory;

        // resolveCategory reads the directory and path fields, so both must be assigned before it
        // runs.
        resolveCategory();
        formatDate(date);
        formatSize(size);
    }

    private void formatDate(long millis) {
        // A timestamp of zero or below gives empty text instead of a date at the epoch.
        if (millis > 0) {
            SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy H:mm", Locale.getDefault());
            dateText = format.format(millis);
        } else {
            dateText = "";
        }
    }

    private void formatSize(long size) {
        // A negative size gives empty text, while zero still formats as a size.
        if (size >= 0) {
            sizeText = Formatter.formatShortFileSize(context, size);
        } else {
            sizeText = "";
        }
    }

    private void resolveCategory() {
        if (directory) {
            category = FileCategory.FOLDER;
        } else {
            String extension = FilenameUtils.getExtension(path);
            // Folders are always FOLDER. A path with no extension, such as "README", becomes
            // UNKNOWN without consulting MimeUtils.
            if (extension != null && !extension.isEmpty()) {
                category = MimeUtils.getFileTypeByExtension(extension, context);
            } else {
                category = FileCategory.UNKNOWN;
            }
        }
    }

    public String getPath() {
        return path;
    }

    public FileCategory getCategory() {
        return category;
    }

    public String getSizeText() {
        return sizeText;
    }

    public String getDateText() {
        return dateText;
    }

    public boolean isDirectory() {
        return directory;
    }
}
