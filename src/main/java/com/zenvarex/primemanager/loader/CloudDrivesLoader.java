package com.zenvarex.primemanager.loader;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenvarex.primemanager.items.DriveItem;
import com.zenvarex.primemanager.util.DriveStorageUtils;

import java.util.ArrayList;

/**
 * Loads the cloud drive list off the main thread; the result is exactly what
 * DriveStorageUtils.getDriveList returns, which may be null.
 */
public class CloudDrivesLoader extends android.support.v4.content.AsyncTaskLoader {

    public CloudDrivesLoader(@NonNull Context context) {
        super(context);
    }

    @Nullable
    @Override
    public Object loadInBackground() {
        return getCloudDrives();
    }

    @Nullable
    public ArrayList<DriveItem> getCloudDrives() {
        return DriveStorageUtils.getDriveList(getContext());
    }

}
