/*
 * Checks the local FileManager provider against real files written under the storage folder that
 * Device.prepare returns, with a MainActivity started by Robolectric as the context. Most tests
 * write fixtures through write, relative to root, then compare sorted names from the provider's
 * listings, from LocalFilesLoader extractions or from LocalPropertiesLoader rows. The copy tests
 * start an OperationRunner copy on a TransferThread, join it for up to ten seconds, then read back
 * the files, the callback's value or the posted notifications. setUp prepares storage before the
 * activity is set up and takes the LOCAL provider from CloudProviderFactory.
 */
package com.zenvarex.primemanager.cloud;

import static com.zenvarex.primemanager.Device.mp3;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.provider.DocumentFile;

import com.zenvarex.primemanager.Activity.MainActivity;
import com.zenvarex.primemanager.Device;
import com.zenvarex.primemanager.BroadcastReceiver.CancelOperationBroadcastReceiver;
import com.zenvarex.primemanager.comparator.FileComparatorFactory;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.files.FileProperty;
import com.zenvarex.primemanager.files.TransferThread;
import com.zenvarex.primemanager.groups.Group;
import com.zenvarex.primemanager.listener.ValueCallback;
import com.zenvarex.primemanager.loader2.LocalFilesLoader;
import com.zenvarex.primemanager.operation.OperationRunner;
import com.zenvarex.primemanager.properties2.LocalPropertiesLoader;
import com.zenvarex.primemanager.storage.FileCategory;
import com.zenvarex.primemanager.storage.SortField;
import com.zenvarex.primemanager.storage.SortOrder;
import com.zenvarex.primemanager.storage.StorageProvider;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The local provider on real files under external storage, with the host's media index.
 */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    /**
     * Five bytes shared as file content; read compares extracted files against the same "hello".
     */
    private static final byte[] TEXT = "hello".getBytes(StandardCharsets.UTF_8);

    private Activity activity;
    private FileManager local;
    /**
     * The prepared storage folder itself, the base of every relative fixture path in this class.
     */
    private File root;

    @Before
    public void setUp() {
        File storage = Device.prepare();
        activity = Robolectric.setupActivity(MainActivity.class);
        // For LOCAL the factory must hand back a FileManager, or this cast throws
        // ClassCastException; the cast exposes the category, album, artist and playlist listings
        // used below.
        local = (FileManager) CloudProviderFactory.getProvider(StorageProvider.LOCAL, activity);
        root = storage;
    }

    /**
     * Resolves path against root and creates missing parent folders, so a nested path such as
     * "DCIM/photo.jpg" works on empty storage. An existing file is overwritten. The File is
     * returned so callers can wrap it in a FileItem or use it as an archive entry source.
     */
    private File write(String path, byte[] data) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        return file;
    }

    /**
     * Sorting makes the assertions independent of the order the provider returns; an empty listing
     * gives an empty list, which fails against any singleton.
     */
    private static List<String> names(List<? extends FileItem> items) {
        List<String> names = new ArrayList<>();
        for (FileItem item : items) {
            names.add(item.getName());
        }
        Collections.sort(names);
        return names;
    }

    /**
     * One file goes into each category's usual folder. Except for the MP3, the files hold only
     * "hello", so the category listings below are decided by name and folder, not by content.
     */
    @Test
    public void listsEachCategoryAndTheMusicLibrary() throws Exception {
        write("DCIM/photo.jpg", TEXT);
        write("Movies/clip.mp4", TEXT);
        // The assertions below read the second argument of mp3 as the artist ("Singer") and the
        // third as the album ("First").
        write("Music/song.mp3", mp3("Song", "Singer", "First"));
        write("Music/mix.m3u", "song.mp3\n".getBytes(StandardCharsets.UTF_8));
        write("Documents/paper.pdf", TEXT);
        write("Download/pack.zip", TEXT);
        write("Download/tool.apk", TEXT);

        assertEquals(Collections.singletonList("photo.jpg"), names(local.listByCategory(FileCategory.PIC, activity)));
        assertEquals(Collections.singletonList("clip.mp4"), names(local.listByCategory(FileCategory.VIDEO, activity)));
        // Only song.mp3 counts as AUDIO; the mix.m3u playlist sitting in the same Music folder is
        // not listed.
        assertEquals(Collections.singletonList("song.mp3"), names(local.listByCategory(FileCategory.AUDIO, activity)));
        assertEquals(Collections.singletonList("paper.pdf"), names(local.listByCategory(FileCategory.DOC, activity)));
        assertEquals(Collections.singletonList("pack.zip"), names(local.listByCategory(FileCategory.COMPRESSED, activity)));
        assertEquals(Collections.singletonList("tool.apk"), names(local.listByCategory(FileCategory.APK, activity)));

        // get(0) needs at least one album. song.mp3 is the only tagged file, so the first album is
        // the one named by its tag.
        Group album = local.listAllAlbums(activity).get(0);
        assertEquals("First", album.getTitle());
        assertEquals(Collections.singletonList("song.mp3"), names(album.getItems()));
        assertEquals("Singer", local.listArtists(activity).get(0).getTitle());
        // The playlist is looked up by its name without the .m3u extension, and its relative line
        // "song.mp3" resolves to the file next to it.
        assertEquals(Collections.singletonList("song.mp3"), names(local.listPlaylistSongs("mix", activity)));
    }

    @Test
    public void aCategoryInAFolderListsThatFolderAndArchivesSumToNothing() throws Exception {
        write("Documents/letter.pdf", TEXT);
        write("Download/other.pdf", TEXT);
        // Restricted to Documents, the DOC listing keeps letter.pdf and drops other.pdf in
        // Download, although both are PDFs.
        assertEquals(Collections.singletonList("letter.pdf"), names(local.listCategoryInFolder(FileCategory.DOC,
                activity, -1, new FileItem(new File(root, "Documents"), activity))));
        // No archive was written in this test, so the COMPRESSED total is exactly zero (the delta
        // is 0).
        assertEquals(0, local.getTotalSize(FileCategory.COMPRESSED, activity), 0);
    }

    /**
     * Every call extracts into the same root/out folder, so output from earlier archives stays in
     * place. The returned list holds the loader's top-level items, which the test compares by
     * name.
     */
    private ArrayList<FileItem> extract(File archive) {
        File target = new File(root, "out");
        target.mkdirs();
        return new LocalFilesLoader(activity, DocumentFile.fromFile(archive), target.getPath() + "/").loadFiles();
    }

    @Test
    public void extractsZip7zTarGzAndBz2() throws Exception {
        File zip = new File(root, "Pics.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("in/a.txt"));
            out.write(TEXT);
        }
        // The entry "in/a.txt" yields one top-level item "in", and the file lands under a folder
        // named after the archive without its extension: Pics.zip gives out/Pics/in/a.txt.
        assertEquals(Collections.singletonList("in"), names(extract(zip)));
        assertEquals("hello", read("out/Pics/in/a.txt"));

        File sevenZ = new File(root, "seven.7z");
        try (SevenZOutputFile out = new SevenZOutputFile(sevenZ)) {
            // createArchiveEntry takes a real file only for its attributes and stores it under the
            // name "dir/b.txt"; the bytes come from the write call that follows.
            SevenZArchiveEntry entry = out.createArchiveEntry(write("tmp/b.txt", TEXT), "dir/b.txt");
            out.putArchiveEntry(entry);
            out.write(TEXT);
            out.closeArchiveEntry();
        }
        assertEquals(Collections.singletonList("dir"), names(extract(sevenZ)));
        assertEquals("hello", read("out/seven/dir/b.txt"));

        File tar = new File(root, "t.tar");
        try (TarArchiveOutputStream out = new TarArchiveOutputStream(new FileOutputStream(tar))) {
            TarArchiveEntry entry = new TarArchiveEntry("c.txt");
            // A tar header carries the entry size, and commons-compress refuses bytes beyond the
            // declared size, so the size is set before writing.
            entry.setSize(TEXT.length);
            out.putArchiveEntry(entry);
            out.write(TEXT);
            out.closeArchiveEntry();
        }
        assertEquals(Collections.singletonList("c.txt"), names(extract(tar)));

        File gz = new File(root, "d.txt.gz");
        try (OutputStream out = new GzipCompressorOutputStream(new FileOutputStream(gz))) {
            out.write(TEXT);
        }
        // A single-stream gzip has no entry names, so the name is the file name minus ".gz",
        // placed in a folder of that name: d.txt.gz gives out/d.txt/d.txt.
        assertEquals(Collections.singletonList("d.txt"), names(extract(gz)));
        assertEquals("hello", read("out/d.txt/d.txt"));

        File bz2 = new File(root, "e.txt.bz2");
        try (OutputStream out = new BZip2CompressorOutputStream(new FileOutputStream(bz2))) {
            out.write(TEXT);
        }
        assertEquals(Collections.singletonList("e.txt"), names(extract(bz2)));
        assertEquals("hello", read("out/e.txt/e.txt"));
    }

    private String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(root, path).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Returns the value of the first property whose name matches exactly, or null when there is
     * none, so a missing row fails assertEquals against the expected text.
     */
    private static String value(List<FileProperty> properties, String name) {
        for (FileProperty property : properties) {
            if (property.getName().equals(name)) {
                return property.getValue();
            }
        }
        return null;
    }

    @Test
    public void propertiesTellReadableWritableAndHidden() throws Exception {
        FileItem plain = new FileItem(write("props/plain.txt", TEXT), activity);
        // A name starting with a dot is the case expected to report Hidden as "Yes".
        FileItem hidden = new FileItem(write("props/.hidden", TEXT), activity);

        ArrayList<FileProperty> details = new LocalPropertiesLoader(activity,
                new ArrayList<>(Collections.singletonList(plain))).loadDetails();
        assertEquals("plain.txt", value(details, "Name"));
        assertEquals("Yes", value(details, "Readable"));
        assertEquals("Yes", value(details, "Writable"));
        assertEquals("No", value(details, "Hidden"));

        details = new LocalPropertiesLoader(activity, new ArrayList<>(Collections.singletonList(hidden))).loadDetails();
        assertEquals("Yes", value(details, "Hidden"));

        ArrayList<FileItem> both = new ArrayList<>();
        both.add(plain);
        both.add(hidden);
        // With two items selected, the details gain a "Selected" row counting them, here "2
        // files".
        assertEquals("2 files", value(new LocalPropertiesLoader(activity, both).loadDetails(), "Selected"));
    }

    /**
     * A typed null used as the callback where a test checks notifications rather than a callback
     * value.
     */
    private static final ValueCallback<Object[]> NO_CALLBACK = null;

    @Test
    public void theNotificationsCancelStopsAFolderCopy() throws Exception {
        // 1 << 20 gives a 1,048,576-byte file of zeros, copied as part of its folder "big".
        File source = write("big/data.bin", new byte[1 << 20]);
        File target = new File(root, "big-copy");
        target.mkdirs();
        // A one-slot array lets the anonymous callback store a value, since a local variable it
        // captures must be effectively final.
        final Object[][] result = new Object[1][];
        TransferThread thread = OperationRunner.startCopy(
                Collections.singletonList(new FileItem(source.getParentFile(), activity)), new FileItem(root, activity),
                new FileItem(target, activity), new ArrayList<FileItem>(), local, activity,
                new ValueCallback<Object[]>() {
                    @Override
                    public void onValue(Object[] value) {
                        result[0] = value;
                    }
                });

        // The cancel broadcast carries the thread's path as its data URI and arrives before start,
        // so the copy is cancelled before any bytes move.
        new CancelOperationBroadcastReceiver().onReceive(activity,
                new Intent("ACTION_CANCEL_OPERATION", Uri.parse(thread.getPath())));
        thread.start();
        thread.join(10000);

        assertEquals(null, result[0]);
        // File.length gives 0 for a missing file, so this passes whether the copy never created
        // data.bin or left it partly written.
        assertFalse(new File(target, "big/data.bin").length() == source.length());
    }

    @Test
    public void aMissingSourceEndsInTheFailureNotification() throws Exception {
        File target = new File(root, "dst");
        target.mkdirs();
        // The item describes gone.txt, which is never written, so the copy has no source to read.
        FileItem gone = new FileItem("gone.txt", new File(root, "gone.txt").getPath(), 5, false,
                StorageProvider.LOCAL, activity);
        TransferThread thread = OperationRunner.startCopy(Collections.singletonList(gone),
                new FileItem(root, activity), new FileItem(target, activity), new ArrayList<FileItem>(), local,
                activity, NO_CALLBACK);
        thread.start();
        thread.join(10000);

        assertFalse(new File(target, "gone.txt").exists());
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) takes the first notification posted; its "android.text" extra must mention the
        // failed copy.
        assertTrue(shadowOf(manager).getAllNotifications().get(0).extras
                .getString("android.text").contains("Copy failed"));
    }

    @Test
    public void itemsKeepTheirKindThroughAParcelAndSortByDate() throws Exception {
        FileItem older = new FileItem(write("dates/older.pdf", TEXT), activity);
        FileItem newer = new FileItem(write("dates/newer.txt", TEXT), activity);
        // older gets the smaller timestamp, so the date order is the reverse of the order in which
        // the list below is built.
        new File(older.getCanonicalPath()).setLastModified(1000000000000L);
        new File(newer.getCanonicalPath()).setLastModified(1600000000000L);

        android.os.Parcel parcel = android.os.Parcel.obtain();
        older.writeToParcel(parcel, 0);
        // Rewinding to position 0 makes createFromParcel read from the start of what writeToParcel
        // wrote; without it the read would begin past the written data.
        parcel.setDataPosition(0);
        assertEquals(older.getCategory(), FileItem.CREATOR.createFromParcel(parcel).getCategory());

        List<FileItem> items = new ArrayList<>(java.util.Arrays.asList(newer, older));
        // The list starts as [newer, older], so the ascending date sort has to swap the two for
        // the assertion to pass.
        Collections.sort(items, FileComparatorFactory.createComparator(SortField.DATE_MODIFIED, SortOrder.ASC));
        assertEquals(java.util.Arrays.asList(older, newer), items);
    }

    @Test
    public void recentlyAddedFilesAreFound() throws Exception {
        write("new/fresh.txt", TEXT);

        // contains is used because the recent listing may also hold other files from the prepared
        // storage.
        assertTrue(names(local.listRecentlyAdded(activity)).contains("fresh.txt"));
    }
}
