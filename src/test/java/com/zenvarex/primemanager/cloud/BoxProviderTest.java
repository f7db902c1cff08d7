/*
 * Exercises BoxProvider through the entry points the explorer uses. Folder creation, rename,
 * listing and search are called on the provider itself. Copy, move, upload and download run as
 * TransferThreads from OperationRunner. Provider changes land in the app's files/box folder, so
 * the tests check results on disk there. setUp must log in before any other call, and run() starts
 * a transfer and waits for it before the assertions read that folder.
 */
package com.zenvarex.primemanager.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.zenvarex.primemanager.Activity.MainActivity;
import com.zenvarex.primemanager.Device;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.files.SearchQuery;
import com.zenvarex.primemanager.files.TransferThread;
import com.zenvarex.primemanager.listener.ValueCallback;
import com.zenvarex.primemanager.operation.OperationRunner;
import com.zenvarex.primemanager.storage.StorageProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Box through BoxProvider, as the explorer runs it, on the stand-in SDK's folder.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxProviderTest {

    private Activity activity;
    private BoxProvider box;
    private FileItem root;
    /**
     * The on-disk folder behind the Box root: files placed here appear in listFiles(root), and
     * provider changes appear here.
     */
    private File boxFolder;

    /**
     * login must return true, and the root item is fetched only after it.
     */
    @Before
    public void setUp() {
        Device.prepare();
        activity = Robolectric.setupActivity(MainActivity.class);
        box = (BoxProvider) CloudProviderFactory.getProvider(StorageProvider.BOX, activity);
        assertTrue(box.login(activity));
        root = box.getRoot(activity);
        boxFolder = new File(activity.getFilesDir(), "box");
    }

    /**
     * Names in a folder's listing, sorted so the checks don't depend on the listing order.
     */
    private List<String> names(FileItem folder) {
        List<String> names = new ArrayList<>();
        for (FileItem item : box.listFiles(folder, activity)) {
            names.add(item.getName());
        }
        Collections.sort(names);
        return names;
    }

    /**
     * Starts a transfer and waits at most ten seconds. join does not fail on timeout, so an
     * unfinished transfer shows up later as a failed file check.
     */
    private static void run(TransferThread thread) throws Exception {
        thread.start();
        thread.join(10000);
    }

    @Test
    public void createsRenamesCopiesMovesSearchesAndDeletes() throws Exception {
        // notes is created inside docs, so docs is the only entry at the root.
        FileItem docs = box.createFolder("docs", root, activity, null);
        FileItem notes = box.createFolder("notes", docs, activity, null);
        assertEquals(Collections.singletonList("docs"), names(root));

        assertTrue(box.renameFile(notes, "memos", activity, null));
        assertTrue(new File(boxFolder, "docs/memos").isDirectory());

        // docs now holds only memos, so the first listed item is memos.
        FileItem memos = box.listFiles(docs, activity).get(0);
        // Copy keeps memos in docs and adds a copy at the root; the move below then takes old from
        // the root into docs and removes the original.
        run(OperationRunner.startCopy(Collections.singletonList(memos), docs, root, new ArrayList<FileItem>(),
                box, activity, null));
        assertTrue(new File(boxFolder, "memos").isDirectory());
        assertTrue(new File(boxFolder, "docs/memos").isDirectory());

        FileItem old = box.createFolder("old", root, activity, null);
        run(OperationRunner.startMove(Collections.singletonList(old), root, docs, new ArrayList<FileItem>(),
                box, activity, null));
        assertTrue(new File(boxFolder, "docs/old").isDirectory());
        assertFalse(new File(boxFolder, "old").exists());

        // The query MEM finds memos in docs although the case differs.
        ArrayList<FileItem> found = box.searchFiles(docs, new SearchQuery("MEM", -1, -1, -1,
                "STRING_NOT_AVAILABLE", "STRING_NOT_AVAILABLE"), activity);
        assertEquals("memos", found.get(0).getName());

        // Deleting docs removes the whole folder, with memos and old inside it.
        assertTrue(box.deleteFile(docs, activity, null));
        assertFalse(new File(boxFolder, "docs").exists());
    }

    @Test
    public void aFolderThatCannotBeFetchedGivesNoResult() {
        // For an item whose path the provider cannot fetch, listing, creating and searching each
        // return null rather than an empty result.
        FileItem missing = new FileItem("/404/", -1, true, StorageProvider.BOX, activity);
        assertNull(box.listFiles(missing, activity));
        assertNull(box.createFolder("docs", missing, activity, null));
        assertNull(box.searchFiles(missing, new SearchQuery("docs", -1, -1, -1,
                "STRING_NOT_AVAILABLE", "STRING_NOT_AVAILABLE"), activity));
    }

    @Test
    public void uploadsAndDownloadsByPaste() throws Exception {
        File local = new File(Environment.getExternalStorageDirectory(), "up.txt");
        Files.write(local.toPath(), "payload".getBytes(StandardCharsets.UTF_8));
        // A one-slot array lets the anonymous callback hand back a value, since it can capture
        // only final locals.
        final Object[][] result = new Object[1][];
        ValueCallback<Object[]> keep = new ValueCallback<Object[]>() {
            @Override
            public void onValue(Object[] value) {
                result[0] = value;
            }
        };

        // With the flag set to true, uploading up.txt leaves its bytes in the Box root and removes
        // the local source.
        run(OperationRunner.startUpload(Collections.singletonList(new FileItem(local, activity)),
                new FileItem(local.getParentFile(), activity), root, new ArrayList<FileItem>(), box, activity, true, keep));
        assertEquals("payload", new String(Files.readAllBytes(new File(boxFolder, "up.txt").toPath()),
                StandardCharsets.UTF_8));
        assertFalse(local.exists());

        // up.txt is the only file at the root, so it is listed first; downloading it with the flag
        // set to false writes the same bytes into the down folder.
        FileItem uploaded = box.listFiles(root, activity).get(0);
        File downloads = new File(Environment.getExternalStorageDirectory(), "down");
        downloads.mkdirs();
        run(OperationRunner.startDownload(Collections.singletonList(uploaded), root,
                new FileItem(downloads, activity), new ArrayList<FileItem>(), box, activity, false, keep));
        assertEquals("payload", new String(Files.readAllBytes(new File(downloads, "up.txt").toPath()),
                StandardCharsets.UTF_8));
    }

    @Test
    public void thumbnailsComeFromTheDriveAndThenFromTheCache() throws Exception {
        boxFolder.mkdirs();
        // A 320 by 240 PNG written into the Box folder becomes the listed photo.
        Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(boxFolder, "photo.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FileItem photo = box.listFiles(root, activity).get(0);

        // The thumbnail is fetched twice and must decode both times; each stream is closed before
        // the next request.
        for (int i = 0; i < 2; i++) {
            try (InputStream thumbnail = box.getThumbnail(photo.getCanonicalPath(), activity)) {
                assertTrue(BitmapFactory.decodeStream(thumbnail) != null);
            }
        }
    }
}
