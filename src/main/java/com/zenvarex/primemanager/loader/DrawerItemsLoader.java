/*
 * Builds the navigation drawer rows on the loader's background thread. A title and a home row
 * always come first. Next comes a storage-root section, then a cloud-drive section, then a title
 * with six fixed category rows. The storage and cloud sections are each preceded by a separator
 * and a title, but only when DriveStorageUtils returns a non-empty list for them. Each load builds
 * a fresh list and keeps it in drawerItems before returning it.
 */
package com.zenvarex.primemanager.loader;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.items.DriveItem;
import com.zenvarex.primemanager.rows.CategoryRow;
import com.zenvarex.primemanager.rows.CloudDriveRow;
import com.zenvarex.primemanager.rows.FolderRow;
import com.zenvarex.primemanager.rows.LocalDriveRow;
import com.zenvarex.primemanager.rows.QuickAccessRow;
import com.zenvarex.primemanager.rows.Row;
import com.zenvarex.primemanager.rows.SeparatorRow;
import com.zenvarex.primemanager.rows.TitleRow;
import com.zenvarex.primemanager.storage.FileCategory;
import com.zenvarex.primemanager.util.BookmarkStore;
import com.zenvarex.primemanager.util.DriveStorageUtils;

import java.io.File;
import java.util.ArrayList;

public class DrawerItemsLoader extends android.support.v4.content.AsyncTaskLoader {
    /**
     * Replaced on every build, so it holds only the rows of the most recent load.
     */
    private ArrayList<Row> drawerItems;

    public DrawerItemsLoader(@NonNull  Context context) {
        super(context);
    }

    // List of quick access folder.
    private ArrayList<FolderRow> buildShortcuts(@NonNull final Context context) {
        ArrayList<FolderRow> folderRows = new ArrayList<>();
        final FolderRow recentFiles = new FolderRow(context.getString(R.string.shortcut_recent_files), R.drawable.category_ic_recent, null, context);
        folderRows.add(recentFiles);
        File downloadedFiles = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (downloadedFiles != null) {
            FileItem fileItem = new FileItem(downloadedFiles, getContext());
            FolderRow downloadedItem = new FolderRow(context.getString(R.string.shortcut_downloaded_files), R.drawable.category_ic_file_download, fileItem, context);
            folderRows.add(downloadedItem);
        }
        ArrayList<FileItem> bookmarks = BookmarkStore.getBookmarks(context);
        if (bookmarks == null || bookmarks.isEmpty())
            return null;
        for (FileItem item: bookmarks) {
            FolderRow itemRow = new FolderRow(item, getContext());
            folderRows.add(itemRow);
        }
        return folderRows;
    }

    private ArrayList<Row> buildDrawerItems() {
        // A new list on each call means a reload never appends to rows from an earlier one.
        drawerItems = new ArrayList<>();

        // Declared outside the cloud loop, so each cloud drive's icon is whatever the switch last
        // assigned.
        int iconRes = R.drawable.null_drawable;

        /* Quick Access */
        drawerItems.add(new TitleRow(R.string.nav_drawer_title_quick_access, getContext()));
        // The home row takes two drawables, a black and a white variant, and the row class chooses
        // between them.
        drawerItems.add(new QuickAccessRow(R.string.nav_drawer_home, R.drawable.ic_home_black_24px, R.drawable.ic_home_white_24px, getContext()));

        // Local drives
        ArrayList<DriveItem> storageItems = DriveStorageUtils.getStorageRoots(getContext());
        // A null or empty root list drops the whole storage section, including its separator and
        // title.
        if (storageItems != null && !storageItems.isEmpty()) {
            drawerItems.add(new SeparatorRow());
            drawerItems.add(new TitleRow(R.string.nav_drawer_title_storage_device, getContext()));

            for (DriveItem storage: storageItems) {
                int deviceIconRes = R.drawable.ic_sd_storage_black_24px;
                int deviceAlternateIconRes = R.drawable.ic_sd_card_grey_500;
                // A selected root gets the smartphone icon pair and every other root the SD card
                // pair; for example, roots [selected, not selected] give smartphone icons then SD
                // icons.
                if (storage.isSelected()) {
                    deviceIconRes = R.drawable.ic_smartphone_black_24px;
                    deviceAlternateIconRes = R.drawable.ic_smartphone_grey_500;
                }
                drawerItems.add(new LocalDriveRow(storage, deviceIconRes, deviceAlternateIconRes, getContext()));
            }
        }

        // Cloud Drives.
        ArrayList<DriveItem> cloudItems = DriveStorageUtils.getDriveList(getContext());
        // As with local roots, a null or empty cloud list drops the separator, title and all cloud
        // rows.
        if (cloudItems != null && !cloudItems.isEmpty()) {
            drawerItems.add(new SeparatorRow());
            drawerItems.add(new TitleRow(R.string.nav_drawer_title_storage_cloud, getContext()));
            // Starts at null_drawable and is reassigned in each case of the switch below.
            int alternateIconRes = R.drawable.null_drawable;
            // Colored Icon
            for (DriveItem storage: cloudItems) {
                // Each listed cloud kind sets both drawables to the same colored resource, so a
                // cloud row looks the same in either state.
                switch (storage.getDrive().getStorage()) {
                    case DROPBOX: {
                        iconRes = R.drawable.nav_drawer_drive_dropbox_colored;
                        alternateIconRes = R.drawable.nav_drawer_drive_dropbox_colored;
                        break;
                    }
                    case BOX: {
                        iconRes = R.drawable.nav_drawer_drive_box_blue;
                        alternateIconRes = R.drawable.nav_drawer_drive_box_blue;
                    }
                    // This break sits after the block but still ends the BOX case, so BOX does not
                    // fall into ONEDRIVE.
                    break;
                    case ONEDRIVE: {
                        iconRes = R.drawable.nav_drawer_drive_onedrive_colored;
                        alternateIconRes = R.drawable.nav_drawer_drive_onedrive_colored;
                        break;
                    }
                    case GOOGLEDRIVE: {
                        iconRes = R.drawable.nav_drawer_drive_google_drive_colored;
                        alternateIconRes = R.drawable.nav_drawer_drive_google_drive_colored;
                        break;
                    }
                }
                // Rows follow the order of getDriveList, one per cloud drive.
                drawerItems.add(new CloudDriveRow(storage, iconRes, alternateIconRes, getContext()));
            }
        }

        /* Categories */
        drawerItems.add(new SeparatorRow());
        // The category section has no condition: its separator, title and six rows are added on
        // every build.
        drawerItems.add(new TitleRow(R.string.nav_drawer_title_category, getContext()));
        drawerItems.add(new CategoryRow(FileCategory.PIC,
                R.string.category_image,
                R.drawable.ic_insert_photo_black_24px,
                R.drawable.ic_insert_photo_white_24px, getContext()));

        drawerItems.add(new CategoryRow(FileCategory.AUDIO,
                R.string.category_music,
                R.drawable.ic_music_note_black_24px,
                R.drawable.ic_music_note_white_24px, getContext()));

        drawerItems.add(new CategoryRow(FileCategory.VIDEO,
                R.string.category_video,
                R.drawable.ic_play_circle_filled_black_24px,
                R.drawable.ic_play_circle_filled_white_24px, getContext()));

        drawerItems.add(new CategoryRow(FileCategory.DOC,
                R.string.category_text,
                R.drawable.ic_insert_drive_file_black_48px,
                R.drawable.ic_description_white_24px, getContext()));

        drawerItems.add(new CategoryRow(FileCategory.COMPRESSED,
                R.string.category_archive,
                R.drawable.ic_archive_black_24px,
                R.drawable.ic_archive_white_24px, getContext()));

        drawerItems.add(new CategoryRow(FileCategory.APK,
                R.string.category_app,
                R.drawable.ic_adb_black_24px,
                R.drawable.ic_adb_white_24px, getContext()));

        return drawerItems;
    }

    /**
     * The loader returns the list built from scratch on this call.
     */
    @Override
    public Object loadInBackground() {
        return getDrawerItems();
    }

    public ArrayList<Row> getDrawerItems() {
        return buildDrawerItems();
    }
}
