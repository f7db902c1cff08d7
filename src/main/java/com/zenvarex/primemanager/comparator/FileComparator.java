/*
 * Base for file sorters: compare casts both arguments to FileItem and sends them to the ascending
 * or descending rule chosen by the stored sort order.
 */
package com.zenvarex.primemanager.comparator;

import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.storage.SortOrder;

import java.util.Comparator;

public abstract class FileComparator implements Comparator {

    private SortOrder sortOrder;

    public FileComparator(SortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int compareFiles(FileItem file1, FileItem file2) {
        // Any order other than ASC, including null, uses the descending rule.
        return sortOrder == SortOrder.ASC ? compareAscending(file1, file2) : compareDescending(file1, file2);
    }

    protected abstract int compareAscending(FileItem file1, FileItem file2);

    protected abstract int compareDescending(FileItem file1, FileItem file2);

    @Override
    public int compare(Object o1, Object o2) {
        return compareFiles((FileItem) o1, (FileItem) o2);
    }

}
