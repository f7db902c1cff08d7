/*
 * Extends a named file entry with display-ready metadata: the constructor classifies the entry and
 * turns raw size and timestamp into text, so the getters only hand back those stored results.
 */
package com.zenvarex.primemanager.files;

import android.content.Context;
import android.text.format.Formatter;

import com.zenvarex.primemanager.storage.FileCategory;
import com.zenvarex.primemanager.util.MimeUtils;

import org.apache.commons.io.FilenameUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DetailedFileItem extends FileItem2 {
    private String size;
    private String date;
    private FileCategory type;
    private boolean folder;
    private Context context;

    public DetailedFileItem(String filename, long size, long date, boolean folder, Context context) {
        super(filename);
        this.context = context;
        this.folder = folder;
        // Runs after folder and context are assigned, since classification reads both.
        resolveType();
        formatDate(date);
        formatSize(size);
    }

    /**
     * Non-positive times, such as 0 for an unknown time, become an empty string; otherwise the
     * pattern is applied in the default locale.
     */
    private void formatDate(long time) {
        if (time > 0L)
            this.date = new SimpleDateFormat("MMM d, yyyy H:mm", Locale.getDefault()).format(time);
        else this.date = "";
    }

    /**
     * A size of 0 still formats normally; only negative sizes give an empty string.
     */
    private void formatSize(long size) {
        if (size >= 0)
            this.size = Formatter.formatShortFileSize(context, size);
        else this.size = "";
    }

    private void resolveType() {
        if (folder)
            type = FileCategory.FOLDER;
        else {
            // getExtension gives "" for a name like "README", which falls to UNKNOWN; "photo.JPG"
            // passes "JPG" unchanged to the lookup.
            String ext = FilenameUtils.getExtension(getName());
            if (ext == null || ext.isEmpty())
                type = FileCategory.UNKNOWN;
            else
                type = MimeUtils.getFileTypeByExtension(ext, context);
        }
    }

    public FileCategory getType() {
        return type;
    }

    public String getSize() {
        return size;
    }

    public String getDate() {
        return date;
    }

    public boolean isFolder() {
        return folder;
    }
}
