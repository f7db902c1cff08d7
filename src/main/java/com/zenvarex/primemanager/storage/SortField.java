/*
 * Defines the sortable file attributes and converts them to and from two string forms: fixed keys
 * such as "SORT_KEY_SIZE", and names in the user's language read from string resources. fromKey
 * and toKey are inverses, so toKey(SIZE) gives "SORT_KEY_SIZE" and fromKey turns it back into
 * SIZE. Unknown or null input yields null rather than an exception.
 */
package com.zenvarex.primemanager.storage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenvarex.primemanager.R;

import java.util.ArrayList;

public enum SortField {

    NAME(), SIZE(), DATE_MODIFIED();

    /**
     * These key strings do not depend on locale, unlike the localized names.
     */
    private static final String KEY_NAME = "SORT_KEY_NAME";
    private static final String KEY_SIZE = "SORT_KEY_SIZE";
    private static final String KEY_MODIFIED_DATE = "SORT_KEY_MODIFIED_DATE";

    @Nullable
    public static SortField fromKey(@Nullable String key) {
        if (key != null) {
            switch (key) {
                case KEY_NAME:
                    return NAME;
                case KEY_SIZE:
                    return SIZE;
                case KEY_MODIFIED_DATE:
                    return DATE_MODIFIED;
                default:
                    break;
            }
        }
        return null;
    }

    @Nullable
    public static SortField fromLocalizedKey(@Nullable String localizedKey, @NonNull Context context) {
        if (localizedKey != null) {
            // Strings are read on each call, so matching follows the current locale; a name shown
            // in another language returns null.
            String localizedKeyName = context.getResources().getString(R.string.sort_key_name);
            String localizedKeySize = context.getResources().getString(R.string.sort_key_size);
            String localizedModifiedDate = context.getResources().getString(R.string.sort_key_modified_date);
            // Checked in NAME, SIZE, DATE_MODIFIED order, so if two resource strings were equal
            // the earlier field would win.
            if (localizedKey.equals(localizedKeyName)) {
                return NAME;
            } else if (localizedKey.equals(localizedKeySize)) {
                return SIZE;
            } else if (localizedKey.equals(localizedModifiedDate)) {
                return DATE_MODIFIED;
            }
        }
        return null;
    }

    @Nullable
    public static String toKey(@Nullable SortField sortField) {
        if (sortField != null) {
            switch (sortField) {
                case NAME:
                    return KEY_NAME;
                case SIZE:
                    return KEY_SIZE;
                case DATE_MODIFIED:
                    return KEY_MODIFIED_DATE;
                default:
                    break;
            }
        }
        return null;
    }

    @Nullable
    private static String getLocalizedName(@Nullable SortField sortField, @Nullable Context context) {
        // A null context gives null, not an exception.
        if (sortField != null && context != null) {
            switch (sortField) {
                case NAME:
                    return context.getResources().getString(R.string.sort_key_name);
                case SIZE:
                    return context.getResources().getString(R.string.sort_key_size);
                case DATE_MODIFIED:
                    return context.getResources().getString(R.string.sort_key_modified_date);
                default:
                    break;
            }
        }
        return null;
    }

    public static String[] getLocalizedNames(Context context) {
        ArrayList<String> sortTypeArrayList = new ArrayList<>();
        // values() is in declaration order, so entry i of the result names values()[i]: index 1 is
        // the size label.
        SortField[] sortTypes = values();
        for (SortField sortField : sortTypes) {
            sortTypeArrayList.add(getLocalizedName(sortField, context));
        }
        return sortTypeArrayList.toArray(new String[sortTypeArrayList.size()]);
    }
}
