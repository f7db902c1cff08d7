/*
 * Reports selection, deselection, click and tap events, each carrying the affected View.
 */
package com.zenvarex.primemanager.listener;

import android.view.View;

public interface ViewActionListener {
    void onViewSelected(View view);

    void onViewDeSelected(View view);

    void onViewClicked(View view);

    void onViewTapped(View view);
}
