/*
 * Drive row of type CLOUD_DRIVE. DriveRow takes the title from the DriveItem's name, so the drive
 * must be non-null.
 */
package com.zenvarex.primemanager.rows;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zenvarex.primemanager.items.DriveItem;
import com.zenvarex.primemanager.storage.DrawerItemType;

public class CloudDriveRow extends DriveRow {
    public CloudDriveRow(@NonNull DriveItem drive, int width, int height, Context context) {
        super(drive, DrawerItemType.CLOUD_DRIVE, width, height, context);
    }
}
