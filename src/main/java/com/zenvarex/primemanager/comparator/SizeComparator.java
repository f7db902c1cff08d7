/*
 * Orders file items by size, with folders placed before files whichever direction is chosen.
 */
package com.zenvarex.primemanager.comparator;

import android.support.annotation.NonNull;

import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.storage.SortOrder;

class SizeComparator extends FileComparator {

    public SizeComparator(SortOrder sortOrder) {
        super(sortOrder);
    }

    @Override
    protected int compareAscending(@NonNull FileItem file1, @NonNull FileItem file2) {
        // Same-kind items give -1, 0 or 1 by direct comparison: sizes 10 and 20 give -1, so the
        // smaller item comes first ascending.
        return (file1.isDirectory() && !file2.isDirectory()) ? -1
                : (!file1.isDirectory() && file2.isDirectory()) ? 1
                : file1.getSize() < file2.getSize() ? -1
                : file1.getSize() > file2.getSize() ? 1 : 0;
    }

    @Override
    protected int compareDescending(@NonNull FileItem file1, @NonNull FileItem file2) {
        // Only the size order is negated; folders stay ahead of files.
        return (file1.isDirectory() && !file2.isDirectory()) ? -1  //descending
                : (!file1.isDirectory() && file2.isDirectory()) ? 1
                : compareAscending(file1, file2) * -1;
    }
}
