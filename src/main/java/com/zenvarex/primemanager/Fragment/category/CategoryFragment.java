/*
 * Base for category screens that browse local storage. It keeps the FileCategory given through
 * setCategory, reports the LOCAL provider and inflates the category layout. The confirm, operation
 * result and navigation handlers are left empty.
 */
package com.zenvarex.primemanager.Fragment.category;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.Fragment.base.ExplorerFragment;
import com.zenvarex.primemanager.storage.FileCategory;
import com.zenvarex.primemanager.storage.StorageProvider;

public abstract class CategoryFragment<T> extends ExplorerFragment {

    /**
     * Held only in this field, not in the fragment arguments, so it is null until setCategory is
     * called.
     */
    private FileCategory category;

    @NonNull
    @Override
    public StorageProvider getStorageType() {
        return StorageProvider.LOCAL;
    }

    @Override
    public void onConfirm() {
    }

    public void setCategory(FileCategory category) {
        this.category = category;
    }

    @Override
    protected void onOperationResult(Object[] result) {
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning false leaves the navigation selection unhandled.
        return false;
    }

    public FileCategory getCategory() {
        return this.category;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category, container, false);
    }

    @Override
    public void onViewClicked(View view) {
        super.onViewClicked(view);
    }
}
