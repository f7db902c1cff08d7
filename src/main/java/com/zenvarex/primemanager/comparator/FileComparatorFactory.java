/*
 * Maps a sort field and order to the matching comparator; the order is passed through unchanged.
 */
package com.zenvarex.primemanager.comparator;

import android.support.annotation.NonNull;

import com.zenvarex.primemanager.storage.SortField;
import com.zenvarex.primemanager.storage.SortOrder;

public class FileComparatorFactory {

    public static FileComparator createComparator(@NonNull SortField sortField, SortOrder sortOrder) {
        FileComparator fileComparator = null;
        // Every SortField value has a case, so a non-null field always yields a comparator;
        // switching on a null field throws NullPointerException.
        switch (sortField){
            case NAME:
                fileComparator = new NameComparator(sortOrder);
                break;
            case DATE_MODIFIED:
                fileComparator = new DateComparator(sortOrder);
                break;
            case SIZE:
                fileComparator = new SizeComparator(sortOrder);
                break;
        }
        return fileComparator;
    }

}
