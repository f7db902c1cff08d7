/*
 * Visible, sized drawer row tied to a DriveItem. The title is copied from the drive's name at
 * construction, so a later setName on the drive, or setDrive here, does not change the row's
 * title.
 */
package com.zenvarex.primemanager.rows;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zenvarex.primemanager.items.DriveItem;
import com.zenvarex.primemanager.storage.DrawerItemType;

public abstract class DriveRow extends SizedRow {
    private DriveItem drive;

    public DriveRow(@NonNull DriveItem drive, DrawerItemType type, int width, int height, Context context) {
        super(drive.getName(), type, context, width, height, true);
        this.drive = drive;
    }

    public DriveItem getDrive() {
        return drive;
    }

    public void setDrive(DriveItem drive) {
        this.drive = drive;
    }
}
