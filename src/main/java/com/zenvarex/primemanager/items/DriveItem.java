/*
 * Serializable list entry of type DRIVE for one storage location. It holds a display name, an
 * integer driveId, the FileItem for the drive, a LongPair named provider and a selection flag.
 * DriveRow copies the name into its drawer title when the row is built.
 */
package com.zenvarex.primemanager.items;

import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.files.LongPair;
import com.zenvarex.primemanager.storage.ListItemType;

import java.io.Serializable;

public class DriveItem extends Item implements Serializable {
    /**
     * Fixed serialization version. Changing it stops previously serialized DriveItem data from
     * deserializing.
     */
    private static final long serialVersionUID = 28L;
    private String name;
    private int driveId;
    private FileItem drive;
    private LongPair provider;
    /**
     * Selection state. The four-argument constructor starts it as false, the five-argument one
     * takes it from the caller, and setSelected can change it later.
     */
    private boolean selected;

    public DriveItem(String name, int driveId, FileItem drive, LongPair provider) {
        super(ListItemType.DRIVE);
        this.name = name;
        this.driveId = driveId;
        this.drive = drive;
        this.provider = provider;
        selected = false;
    }

    /**
     * Same as the four-argument constructor, except that the selection flag comes from the caller.
     */
    public DriveItem(String name, int driveId, FileItem drive, LongPair provider, boolean selected) {
        super(ListItemType.DRIVE);
        this.name = name;
        this.driveId = driveId;
        this.drive = drive;
        this.provider = provider;
        this.selected = selected;
    }

    public void setDriveId(int driveId) {
        this.driveId = driveId;
    }

    public void setProvider(LongPair provider) {
        this.provider = provider;
    }

    public void setDrive(FileItem drive) {
        this.drive = drive;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public LongPair getProvider() {
        return provider;
    }

    public String getName() {
        return name;
    }

    public int getDriveId() {
        return driveId;
    }

    public FileItem getDrive() {
        return drive;
    }
}
