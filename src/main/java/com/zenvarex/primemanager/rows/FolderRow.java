/*
 * Quick-access drawer row tied to a FileItem folder. The first constructor titles the row with the
 * folder's name. The second takes the title from the caller and uses one size value for both width
 * and height.
 */
package com.zenvarex.primemanager.rows;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.files.FileItem;

public class FolderRow extends QuickAccessRow {
    private FileItem folder;

    /**
     * The folder must be non-null because its name becomes the row title.
     */
    public FolderRow(@NonNull FileItem folder, Context context) {
        super(folder.getName(), R.drawable.folder_universal, R.drawable.folder_universal, context);
        this.folder = folder;
    }

    public FolderRow(String title, int size, FileItem folder, Context context) {
        super(title, size, size, context);
        this.folder = folder;
    }

    public FileItem getFolder() {
        return folder;
    }

    public void setFolder(FileItem folder) {
        this.folder = folder;
    }
}
