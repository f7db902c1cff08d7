/*
 * Drive row of type LOCAL_DRIVE. DriveRow copies the DriveItem's name into the title, so the drive
 * must be non-null.
 */
package com.zenvarex.primemanager.rows;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zenvarex.primemanager.items.DriveItem;
import com.zenvarex.primemanager.storage.DrawerItemType;

public class LocalDriveRow extends DriveRow {
    public LocalDriveRow(@NonNull DriveItem drive, int width, int height, Context context) {
        super(drive, DrawerItemType.LOCAL_DRIVE, width, height, context);
    }
}
