/*
 * Sets up the simulated device for Robolectric tests and also builds test data. prepare picks the
 * storage root the app reports, gives it fixed disk figures, empties it and points external
 * storage and the media index at it. installViewer registers an outside app that accepts view
 * intents for one MIME type, and mp3 builds a minimal tagged audio file. Call prepare before
 * writing files or starting any activity, because it wipes the root.
 */
package com.zenvarex.primemanager;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zenvarex.primemanager.util.DriveStorageUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;

import mediastore.MediaStoreProvider;

/**
 * The device's part in tests and the start command: an empty external storage at the root the
 * app finds, its space (64 GB, 16 GB free) and the media index.
 */
public final class Device {

    public static File prepare() {
        Context context = RuntimeEnvironment.getApplication();
        // Falls back to the app's external files folder when the utility reports no primary path.
        File root = new File(DriveStorageUtils.getPrimaryPath() != null ? DriveStorageUtils.getPrimaryPath()
                : context.getExternalFilesDir(null).getPath());
        // The counts are in blocks: 16,777,216 in total, with 4,194,304 free and available. They
        // are registered before the storage roots are listed on the next line.
        ShadowStatFs.registerStats(root, 16 * 1024 * 1024, 4 * 1024 * 1024, 4 * 1024 * 1024);
        // The first storage root is taken, so at least one must exist. Its canonical path becomes
        // the root, so files the tests build under it match the paths the app reports.
        root = new File(DriveStorageUtils.getStorageRoots(context).get(0).getDrive().getCanonicalPath());
        // Empties the root but keeps the folder itself, so each test starts with no files.
        clear(root);
        root.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        // Registers the media index provider under "media", the MediaStore authority, so the app's
        // media queries reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        return root;
    }

    /**
     * Installs an app that views files of this type through a content URI.
     */
    public static void installViewer(String type) throws Exception {
        // The same component is reused on each call, so calling twice only adds another filter for
        // it.
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.View");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit startActivity calls match only filters with the default category, so without it
        // the viewer would never be chosen.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        filter.addDataType(type);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    /**
     * An MP3 body followed by an ID3v1 tag with title, artist and album.
     */
    public static byte[] mp3(String title, String artist, String album) {
        // The first 128 bytes are a zeroed body. The last 128 are the ID3v1 tag: "TAG" at 128,
        // then title, artist and album fields of 30 bytes at 131, 161 and 191. Bytes that are not
        // written stay zero and pad each field.
        byte[] data = new byte[256];
        System.arraycopy("TAG".getBytes(StandardCharsets.ISO_8859_1), 0, data, 128, 3);
        // Each string must fit its 30-byte field, because a longer one runs into the next field.
        // An album longer than 65 characters passes byte 256 and throws.
        System.arraycopy(title.getBytes(StandardCharsets.ISO_8859_1), 0, data, 131, title.length());
        System.arraycopy(artist.getBytes(StandardCharsets.ISO_8859_1), 0, data, 161, artist.length());
        System.arraycopy(album.getBytes(StandardCharsets.ISO_8859_1), 0, data, 191, album.length());
        return data;
    }

    /**
     * Clears depth first, deleting each child after its own contents. The folder passed in is
     * kept, and a failed delete is ignored.
     */
    private static void clear(File folder) {
        // listFiles returns null for a plain file or a missing path, so those are left alone.
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                clear(child);
                child.delete();
            }
        }
    }
}
