/*
 * List entry of type SHORTCUT with a name, an icon resource id, an optional target FileItem and an
 * optional list of targets. The three constructors differ in setup. The folder form takes its name
 * from the target and sets folder to true. The other two take the name and icon from the caller
 * and set folder to false. The folder flag has no setter, so it stays as construction left it.
 */
package com.zenvarex.primemanager.items;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.storage.ListItemType;

import java.util.ArrayList;

public class ShortcutItem extends Item {
    private String name;
    private int iconRes;
    @Nullable
    private FileItem target;
    private ArrayList<FileItem> targets;
    private boolean folder;

    /**
     * The target must be non-null because its name is read here. The icon is always the folder
     * drawable, and the targets list is stored as passed.
     */
    public ShortcutItem(@NonNull FileItem target, ArrayList<FileItem> targets) {
        super(ListItemType.SHORTCUT);
        this.name = target.getName();
        this.iconRes = R.drawable.category_folder_dark;
        this.target = target;
        this.targets = targets;
        this.folder = true;
    }

    /**
     * Leaves target and targets null, so getTarget returns null and getTargetCount returns 0 until
     * the setters are used.
     */
    public ShortcutItem(String name, int iconRes) {
        super(ListItemType.SHORTCUT);
        this.name = name;
        this.iconRes = iconRes;
        this.target = null;
        this.folder = false;
    }

    public ShortcutItem(String name, int iconRes, FileItem target) {
        super(ListItemType.SHORTCUT);
        this.name = name;
        this.iconRes = iconRes;
        this.target = target;
        this.folder = false;
    }

    /**
     * A null targets list counts as 0. Only the folder constructor or setTargets fills it.
     */
    public int getTargetCount() {
        return targets == null ? 0 : targets.size();
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setTarget(FileItem target) {
        this.target = target;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTargets(ArrayList<FileItem> targets) {
        this.targets = targets;
    }

    public boolean isFolder() {
        return folder;
    }

    @Nullable
    public FileItem getTarget() {
        return target;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public ArrayList<FileItem> getTargets() {
        return targets;
    }
}
