/*
 * Builds the home screen item list on the loader's background thread. The list starts with a
 * space, a search item and a space, then a storage header with the storage roots. A placeholder
 * drive is added when exactly one root exists. A category header with six category items follows.
 * Last comes one shortcut item per bookmark, each carrying the regular files that the local
 * FileManager lists inside it. Every call rebuilds the list, and each shortcut triggers its own
 * directory listing.
 */
package com.zenvarex.primemanager.loader;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.cloud.CloudProviderFactory;
import com.zenvarex.primemanager.cloud.FileManager;
import com.zenvarex.primemanager.cloud.ProviderBase;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.items.CategoryItem;
import com.zenvarex.primemanager.items.DriveItem;
import com.zenvarex.primemanager.items.HeaderItem;
import com.zenvarex.primemanager.items.Item;
import com.zenvarex.primemanager.items.SearchItem;
import com.zenvarex.primemanager.items.ShortcutItem;
import com.zenvarex.primemanager.items.SpaceItem;
import com.zenvarex.primemanager.items.ToolItem;
import com.zenvarex.primemanager.storage.FileCategory;
import com.zenvarex.primemanager.storage.StorageProvider;
import com.zenvarex.primemanager.util.BookmarkStore;
import com.zenvarex.primemanager.util.DriveStorageUtils;

import java.util.ArrayList;

public class MainMenuLoader extends android.support.v4.content.AsyncTaskLoader {

    public MainMenuLoader(@NonNull Context context) {
        super(context);
    }

    @NonNull
    private ArrayList<ShortcutItem> buildFolderItems(Context context) {
        // The result is never null; with no bookmarks it is empty, and buildDrawerItems then adds
        // no shortcut section.
        ArrayList<ShortcutItem> folders = new ArrayList<>();
        ArrayList<FileItem> bookmarks = BookmarkStore.getBookmarks(context);
        if (bookmarks == null || bookmarks.isEmpty())
            return folders;
        // The local provider is fetched once and reused for every bookmark in the loop.
        ProviderBase provider = CloudProviderFactory.getProvider(StorageProvider.LOCAL, getContext());
        FileManager fileManager = (FileManager) provider;
        for (FileItem item: bookmarks) {
            // One listing per bookmark, so load time grows with the number of bookmarks and the
            // size of each folder.
            ArrayList<FileItem> children = fileManager.listRegularFiles(
                    item,
                    getContext()
            );
            folders.add(new ShortcutItem(item, children));
        }
        return folders;
    }

    @NonNull
    private ArrayList<Item> buildDrawerItems() {
        ArrayList<Item> menus = new ArrayList<>();
        // Holds the leading part of the menu, up to the end of the storage section, before it is
        // copied into menus.
        ArrayList<Item> LongItems = new ArrayList<>();
        LongItems.add(new SpaceItem());
        LongItems.add(new SearchItem());
        LongItems.add(new SpaceItem());

        /* Storage Start */
        LongItems.add(new HeaderItem(getContext().getString(R.string.recycler_header_storage)));

        ArrayList<DriveItem> storageItems = DriveStorageUtils.getStorageRoots(getContext());
        // A null root list still leaves the storage header in place, with no drive rows under it.
        if (storageItems != null) {
            LongItems.addAll(storageItems);
            // With roots [internal], the result is header, internal, then a placeholder with the
            // not-available message; with two or more roots there is no placeholder.
            if (storageItems.size() == 1) {
                DriveItem externalStorage = new DriveItem(
                        getContext().getString(R.string.msg_sd_not_available),
                        R.drawable.sd_card_universal,
                        null,
                        null,
                        false
                );
                LongItems.add(externalStorage);
            }
        }

        /* Category Start */
        ArrayList<Item> categories = buildCategoryItems();
        // Order matters here: the leading items go in first, then the category header and the
        // categories.
        menus.addAll(LongItems);

        menus.add(new SpaceItem());
        menus.add(new HeaderItem(getContext().getString(R.string.recycler_header_category)));
        menus.addAll(categories);

        /* Folder Shortcuts Start */
        ArrayList<ShortcutItem> shortcutItems = buildFolderItems(getContext());
        if (shortcutItems != null && !shortcutItems.isEmpty()) {
            menus.add(new SpaceItem());

            // Each shortcut is followed by a space; two bookmarks A and B give space, A, space, B,
            // space.
            for (ShortcutItem item: shortcutItems) {
                menus.add(item);
                menus.add(new SpaceItem());
            }
        }
        /* Folder Shortcuts End */

        return menus;
    }

    @NonNull
    private ArrayList<Item> buildCategoryItems() {
        ArrayList<Item> categories = new ArrayList<>();
        // Each category carries a label, an icon, the FileCategory it filters by and a color
        // resource; the order here is the order shown.
        categories.add(new CategoryItem(getContext().getString(R.string.category_image), R.drawable.ca_image, FileCategory.PIC, R.color.blue_600));
        categories.add(new CategoryItem(getContext().getString(R.string.category_music), R.drawable.ca_music, FileCategory.AUDIO, R.color.red_600));
        categories.add(new CategoryItem(getContext().getString(R.string.category_video), R.drawable.ca_vid, FileCategory.VIDEO, R.color.orange_600));
        categories.add(new CategoryItem(getContext().getString(R.string.category_text), R.drawable.ca_doc, FileCategory.DOC, R.color.indigo_700));
        categories.add(new CategoryItem(getContext().getString(R.string.category_archive), R.drawable.ca_archive, FileCategory.COMPRESSED, R.color.teal_600));
        categories.add(new CategoryItem(getContext().getString(R.string.category_app), R.drawable.ca_app, FileCategory.APK, R.color.green_700));
        return categories;
    }

    @NonNull
    private ArrayList<ToolItem> buildToolItems() {
        ArrayList<ToolItem> tools = new ArrayList<>();
        tools.add(new ToolItem(R.string.tool_item_cache_files));
        tools.add(new ToolItem(R.string.tool_item_duplicates));
        tools.add(new ToolItem(R.string.tool_item_storage_analyser));
        tools.add(new ToolItem(R.string.tool_item_empty_folder));
        return tools;
    }

    @Override
    @NonNull
    public Object loadInBackground() {
        // The returned list is never null, because every builder it calls returns a list.
        return getMenuItems();
    }

    @NonNull
    public ArrayList<Item> getMenuItems() {
        return buildDrawerItems();
    }
}
