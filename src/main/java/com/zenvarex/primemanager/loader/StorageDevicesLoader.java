package com.zenvarex.primemanager.loader;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zenvarex.primemanager.items.DriveItem;
import com.zenvarex.primemanager.util.DriveStorageUtils;

import java.util.ArrayList;

/**
 * Loads the local storage roots off the main thread and returns the DriveStorageUtils.getStorageRoots
 * list as is.
 */
public class StorageDevicesLoader extends android.support.v4.content.AsyncTaskLoader {

    public StorageDevicesLoader(@NonNull Context context) {
        super(context);
    }

    @Override
    public Object loadInBackground() {
        return getStorageDevices();
    }

    public ArrayList<DriveItem> getStorageDevices() {
        return DriveStorageUtils.getStorageRoots(getContext());
    }
}
