/*
 * Wraps a Box SDK item as a FileItem so Box entries share the list model used for local files. The
 * Box id is passed as the path, and getCanonicalPath also returns the id, so equality between
 * items compares ids. The constructor keeps the parent it is given, and getParent returns that
 * object instead of building a parent from a path.
 */
package com.zenvarex.primemanager.files;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.box.androidsdk.content.models.BoxFolder;
import com.box.androidsdk.content.models.BoxItem;
import com.box.androidsdk.content.models.BoxIterator;
import com.zenvarex.primemanager.storage.StorageProvider;

public class BoxFileItem extends FileItem {
    private BoxFileItem parent;
    private BoxItem boxItem;

    public BoxFileItem(@NonNull BoxItem item, BoxFileItem parent, Context context) {
        super(item.getName(), item.getId(), item.getId(), FileItem.UNKNOWN_SIZE, item instanceof BoxFolder, StorageProvider.BOX, context);
        // Size starts as UNKNOWN_SIZE. Only a file with a reported size replaces it, so folders
        // always keep the sentinel.
        if (!isDirectory() && item.getSize() != null) {
            setSize(item.getSize());
        }
        boxItem = item;
        this.parent = parent;
    }

    @Override
    public FileItem getParent() {
        return parent;
    }

    @Nullable
    @Override
    public String getParentPath() {
        // "0" is the id of the root folder
        if (boxItem.getId().equals("0")) {
            return null;
        }

        // The name is built by walking this collection. If it yields Work, then Docs, then the
        // root for an item a.txt, each folder name is prepended in turn, giving
        // "/Docs/Work/a.txt".
        BoxIterator<BoxFolder> path = boxItem.getPathCollection();

        if (path != null && path.size() > 0) {
            String fullPath = boxItem.getName();

            for (BoxFolder item : path) {
                if (item.getId().equals("0")) {
                    return "/" + fullPath;
                }

                fullPath = item.getName() + "/" + fullPath;
            }
        }

        // This is reached when the collection is null or empty, or when the walk never meets the
        // root id.
        return null;
    }

    @Override
    public String getCanonicalPath() {
        return boxItem.getId();
    }
}
