/*
 * Hands a selected SearchQuery to its implementer through a single callback.
 */
package com.zenvarex.primemanager.listener;

import com.zenvarex.primemanager.files.SearchQuery;

public interface MediaListener {
    void onMediaSelected(SearchQuery selected);
}
