/*
 * Orders file items alphabetically by name, ignoring case, with folders before files in both
 * directions.
 */
package com.zenvarex.primemanager.comparator;

import android.support.annotation.NonNull;

import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.storage.SortOrder;

class NameComparator extends FileComparator {

    public NameComparator(SortOrder sortOrder) {
        super(sortOrder);
    }

    @Override
    protected int compareAscending(@NonNull FileItem file1, @NonNull FileItem file2) {
        // Names "apple" and "Banana" put "apple" first because case is ignored; names differing
        // only in case compare as 0.
        return (file1.isDirectory() && !file2.isDirectory()) ? -1
                : (!file1.isDirectory() && file2.isDirectory()) ? 1
                : ((file1.getName().compareToIgnoreCase(file2.getName())));
    }

    @Override
    protected int compareDescending(@NonNull FileItem file1, @NonNull FileItem file2) {
        // Descending flips only the name order; folders still come first.
        return (file1.isDirectory() && !file2.isDirectory()) ? -1
                : (!file1.isDirectory() && file2.isDirectory()) ? 1
                : compareAscending(file1, file2) * -1;
    }
}
