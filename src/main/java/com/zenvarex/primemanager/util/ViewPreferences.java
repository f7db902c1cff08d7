/*
 * Stores the view mode, sort order and sort field in one private SharedPreferences file. Whichever
 * method runs first opens that file with its context and caches it statically for every later
 * call. Getters fall back to ascending order, the name field and list mode when nothing is stored.
 * Setters write with apply(), which returns before the write reaches disk.
 */
package com.zenvarex.primemanager.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenvarex.primemanager.storage.SortField;
import com.zenvarex.primemanager.storage.SortOrder;
import com.zenvarex.primemanager.storage.ViewMode;

public class ViewPreferences {
    private static final String VIEW_MODE_PREF_KEY = "PREF_KEY_VIEW_MODE";
    private static final String SORT_ORDER_PREF_KEY = "PREF_KEY_SORT_ORDER";
    private static final String SORT_KEY_PREF_KEY = "PREF_KEY_SORT_KEY";
    private static SharedPreferences preferences;

    @Nullable
    public static SortOrder getSortOrder
            (@NonNull Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences
                    ("PREFERENCE_FILE_VIEW_MODE", Context.MODE_PRIVATE);
        }
        String order = preferences.getString
                (SORT_ORDER_PREF_KEY, null);

        // A stored value is parsed by SortOrder.fromKey, so it must match what setSortOrder wrote
        // through toKey.
        return order == null ? SortOrder.ASC : SortOrder.fromKey(order);
    }

    public static void setSortKey
            (SortField orderKey, @NonNull Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences
                    ("PREFERENCE_FILE_VIEW_MODE", Context.MODE_PRIVATE);
        }
        preferences.edit().putString(SORT_KEY_PREF_KEY, SortField.toKey
                (orderKey)).apply();
    }

    public static void setSortOrder(SortOrder order, @NonNull Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences
                    ("PREFERENCE_FILE_VIEW_MODE", Context.MODE_PRIVATE);
        }
        preferences.edit().putString(SORT_ORDER_PREF_KEY, SortOrder.toKey(order)).apply();

    }

    public static void setViewMode(@NonNull ViewMode mode,
                                   @NonNull Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences
                    ("PREFERENCE_FILE_VIEW_MODE", Context.MODE_PRIVATE);
        }
        // View mode is stored by display name, while the sort settings use keys, so stored values
        // depend on the display names staying the same.
        preferences.edit().putString(VIEW_MODE_PREF_KEY, mode.getDisplayName()).apply();
    }

    @Nullable
    public static SortField getSortKey(@NonNull Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences
                    ("PREFERENCE_FILE_VIEW_MODE", Context.MODE_PRIVATE);
        }
        String order = preferences.getString
                (SORT_KEY_PREF_KEY, null);

        return order == null ? SortField.NAME : SortField.fromKey(order);
    }

    @Nullable
    public static ViewMode getViewMode(@NonNull Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(
                    "PREFERENCE_FILE_VIEW_MODE", Context.MODE_PRIVATE);
        }
        String modeString = preferences.getString(VIEW_MODE_PREF_KEY, null);

        // A missing value and one for which fromDisplayName returns null both end in LIST, so this
        // never returns null.
        final ViewMode parsedMode = modeString == null ? ViewMode.LIST : ViewMode
                .fromDisplayName(modeString);
        return parsedMode == null ? ViewMode.LIST : parsedMode;
    }

}
