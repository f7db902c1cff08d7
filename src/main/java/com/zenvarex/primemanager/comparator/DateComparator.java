/*
 * Orders file items by last-modified time, with folders before files in either direction.
 */
package com.zenvarex.primemanager.comparator;

import android.support.annotation.NonNull;

import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.storage.SortOrder;

import java.io.File;

class DateComparator extends FileComparator {

    public DateComparator(SortOrder sortOrder) {
        super(sortOrder);
    }

    @Override
    protected int compareAscending(@NonNull FileItem file1, @NonNull FileItem file2) {
        int ret;
        // Folders go first whatever their dates; only two items of the same kind are compared by
        // time.
        if (file1.isDirectory() && !file2.isDirectory()) {
            ret = -1;
        } else if (!file1.isDirectory() && file2.isDirectory()) {
            ret = 1;
        } else {
            // Items with no local file, such as cloud items, have time 0 and compare equal.
            ret = Long.compare(new File(file1.getCanonicalPath()).lastModified(),
                    new File(file2.getCanonicalPath()).lastModified());
        }

        return ret;
    }

    @Override
    protected int compareDescending(@NonNull FileItem file1, @NonNull FileItem file2) {
        // Folder-first placement is kept and only the time order flips: times 1000 and 2000 give
        // -1 ascending and 1 descending, so the newer item comes first.
        return (file1.isDirectory() && !file2.isDirectory()) ? -1
                : (!file1.isDirectory() && file2.isDirectory()) ? 1
                : compareAscending(file1, file2) * -1;
    }
}
