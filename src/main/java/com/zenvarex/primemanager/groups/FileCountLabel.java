/*
 * Pairs a FileItem with a file count and builds a localized text such as "3 files" from string
 * resources. The constructor and setCount both rebuild the label, while setItem leaves it as it
 * was.
 */
package com.zenvarex.primemanager.groups;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.files.FileItem;

public class FileCountLabel {
    private Context context;
    @NonNull
    private String label = "";
    private FileItem item;
    private int count;

    public FileCountLabel(FileItem item, int count, Context context) {
        this.item = item;
        this.count = count;
        this.context = context;
        updateLabel();
    }

    /**
     * Negative counts are first set to 0. With a null context the label keeps its previous text,
     * which is empty at the start. Only a count of exactly 1 picks the singular word, so 0 and 2
     * both use the plural.
     */
    private void updateLabel() {
        if (count <= 0) count = 0;
        if (context == null) return;

        if (count == 1) {
            label = count + " " + context.getString(R.string.word_file);
        } else {
            label = count + " " + context.getString(R.string.word_files);
        }
    }

    public FileItem getItem() {
        return item;
    }

    public void setCount(int count) {
        this.count = count;
        updateLabel();
    }

    public void setItem(FileItem item) {
        this.item = item;
    }

    @NonNull
    public String getLabel() {
        return label;
    }
}
