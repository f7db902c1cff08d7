/*
 * Defines ascending and descending sort direction and converts it to and from fixed keys such as
 * "SORT_ORDER_ASC" and to labels in the user's language. Each lookup returns null for null or
 * unrecognized input.
 */
package com.zenvarex.primemanager.storage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenvarex.primemanager.R;

import java.util.ArrayList;

public enum SortOrder {

    ASC,
    DESC;

    /**
     * Fixed keys that stay the same across locales; fromKey and toKey map them both ways.
     */
    private static final String KEY_ORDER_ASC = "SORT_ORDER_ASC";
    private static final String KEY_ORDER_DESC = "SORT_ORDER_DESC";

    @Nullable
    public static SortOrder fromKey(@Nullable String key) {
        if (key != null) {
            switch (key) {
                case KEY_ORDER_ASC:
                    return ASC;
                case KEY_ORDER_DESC:
                    return DESC;
                default:
                    break;
            }
        }
        return null;
    }

    @Nullable
    public static SortOrder fromLocalizedKey(@Nullable String localizedKey, @NonNull Context context) {
        if (localizedKey != null) {
            // Read from resources on each call, so only labels in the current language match.
            String localizedKeyAsc = context.getString(R.string.sort_order_asc);
            String localizedKeyDesc = context.getString(R.string.sort_order_desc);
            // equals is case-sensitive, so a label differing only in letter case returns null.
            if (localizedKey.equals(localizedKeyAsc)) {
                return ASC;
            } else if (localizedKey.equals(localizedKeyDesc)) {
                return DESC;
            }
        }
        return null;
    }

    @Nullable
    public static String toKey(@Nullable SortOrder sortOrder) {
        if (sortOrder != null) {
            switch (sortOrder) {

                case ASC:
                    return KEY_ORDER_ASC;
                case DESC:
                    return KEY_ORDER_DESC;
                default:
                    break;
            }
        }
        return null;
    }

    @Nullable
    private static String getLocalizedName(@Nullable SortOrder sortOrder, @Nullable Context context) {
        // A null context or order gives null rather than throwing.
        if (sortOrder != null && context != null) {
            switch (sortOrder) {
                case ASC:
                    return context.getResources().getString(R.string.sort_order_asc);
                case DESC:
                    return context.getResources().getString(R.string.sort_order_desc);
                default:
                    break;
            }
        }
        return null;
    }

    public static String[] getLocalizedNames(Context context) {
        ArrayList<String> sortOrderNameArrayList = new ArrayList<>();
        // The result follows declaration order: index 0 is the ascending label and index 1 the
        // descending one; a null context yields two null entries.
        SortOrder[] sortOrderArray = values();
        for (SortOrder sortOrder : sortOrderArray) {
            sortOrderNameArrayList.add(getLocalizedName(sortOrder, context));
        }
        return sortOrderNameArrayList.toArray(new String[sortOrderNameArrayList.size()]);
    }
}
