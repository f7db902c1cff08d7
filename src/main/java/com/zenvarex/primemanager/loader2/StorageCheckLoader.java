/*
 * Background loader whose result is the Boolean that DeviceUtils.hasStoragePermissions returns for
 * the loader's context, so the check runs off the main thread.
 */
package com.zenvarex.primemanager.loader2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.AsyncTaskLoader;

import com.zenvarex.primemanager.util.DeviceUtils;

public class StorageCheckLoader extends AsyncTaskLoader {

    public StorageCheckLoader(@NonNull Context context) {
        super(context);
    }

    @Override
    public Object loadInBackground() {
        return checkStorage();
    }

    public Boolean checkStorage() {
        return DeviceUtils.hasStoragePermissions(getContext());
    }
}
