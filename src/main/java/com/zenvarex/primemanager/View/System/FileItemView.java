/*
 * A text view that carries a FileItem along with its text, so code holding only the view can get
 * the file back through getFileItem.
 */
package com.zenvarex.primemanager.View.System;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;

import com.zenvarex.primemanager.files.FileItem;

public class FileItemView extends AppCompatTextView {

    private FileItem fileItem;

    /**
     * With this constructor fileItem stays null until setFileItem is called.
     */
    public FileItemView(@NonNull Context context) {
        super(context);
    }

    public FileItemView(@NonNull Context context, FileItem item) {
        super(context);
        fileItem = item;
    }

    public FileItem getFileItem() {
        return fileItem;
    }

    public void setFileItem(FileItem fileItem) {
        this.fileItem = fileItem;
    }
}
