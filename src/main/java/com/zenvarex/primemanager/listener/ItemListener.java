/*
 * Receives the Row chosen when an item is selected, through one callback.
 */
package com.zenvarex.primemanager.listener;

import com.zenvarex.primemanager.rows.Row;

public interface ItemListener {
    void onItemSelected(Row row);
}
