/*
 * Keeps a process-wide list of saved drives and finds the device's storage roots and external
 * volume paths. The drive list is stored with Java serialization in a file under the app's private
 * files directory. getDriveList loads that file once into a static field. The add, replace, update
 * and remove methods edit the cached list and rewrite the whole file through saveDriveList, which
 * also refreshes the cache. getStorageRoots sets primaryPath and sdCardPath, which isStorageRoot,
 * isUnderStorageRoot, getTotalStorage and hasSdCard read, so those give false or -1 until it has
 * run. Saved drives are matched by their provider, compared by identity.
 */
package com.zenvarex.primemanager.util;

import android.support.v4.provider.DocumentFile;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.storage.StorageProvider;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.files.LongPair;
import com.zenvarex.primemanager.files.StorageVolume;
import com.zenvarex.primemanager.items.DriveItem;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A class of utility functions for Storage/SD card ops
 */

public class DriveStorageUtils {

    /**
     * Suffix of this app's external cache dir. Stripping it leaves the volume root, e.g.
     * "/storage/emulated/0/Android/data/com.zenvarex.primemanager/cache" becomes
     * "/storage/emulated/0".
     */
    private static final String CACHE_SUFFIX = "/Android/data/com.zenvarex.primemanager/cache";
    /**
     * Root path of device storage, set as a side effect of getStorageRoots or buildPathMap; null
     * until one of them runs.
     */
    private static String primaryPath;
    /**
     * Root path of the SD card, set only by getStorageRoots; null until then or when no such
     * volume is reported.
     */
    private static String sdCardPath;
    /**
     * Cached result of getStorageRoots, rebuilt while it is null or empty.
     */
    private static ArrayList<DriveItem> storageRoots;
    /**
     * In-memory copy of the saved drives. Null means not yet loaded; after getDriveList runs with
     * a context it is never null.
     */
    @Nullable private static ArrayList<DriveItem> driveList = null;
    /**
     * Cached tree document for the SD card, set directly or loaded lazily from the stored URI.
     */
    @Nullable private static DocumentFile sdCardDocument = null;
    /**
     * Opened on the first getSdCardDocument call that needs it, then reused.
     */
    @Nullable private static SharedPreferences prefs = null;

    /**
     * Returns the saved drive whose root has the same provider and the same canonical path as
     * file, or null when nothing matches or the list cannot be obtained.
     */
    public static DriveItem findDrive(@NonNull FileItem file, Context context) {
        // Find the saved drive with the same storage and path as the given file
        ArrayList<DriveItem> driveList = DriveStorageUtils.getDriveList(context);
        // getDriveList returns null only when nothing is cached and context is null.
        if (driveList == null || driveList.isEmpty()) return null;
        for (DriveItem drive : driveList) {
            FileItem driveFile = drive.getDrive();
            // Both provider and path must match, so two drives of one provider at different paths
            // stay distinct here.
            if (driveFile.getStorage() == file.getStorage() &&
                    driveFile.getCanonicalPath().equals(file.getCanonicalPath())) {
                return drive;
            }
        }
        return null;
    }

    /**
     * Asks StatFs for the file system that holds path and packs (total, free) in that order.
     * getFreeBytes counts all free blocks, including ones reserved from normal apps.
     */
    @NonNull
    private static LongPair getSpaceInfo(String path, Context context) {
        // Get space info of the added drive
        StatFs stat = new StatFs(path);
        long total = stat.getTotalBytes();
        long free = stat.getFreeBytes();
        return new LongPair(total, free);
    }

    public static String getPrimaryPath() {
        return primaryPath;
    }

    /**
     * Returns the first secondary external root that is a string prefix of the file's canonical
     * path, or null. If canonicalizing throws, null is returned. Example: for
     * /storage/1A2B-3C4D/Music/a.mp3 and the root /storage/1A2B-3C4D, that root is returned. With
     * no secondary volume, the only candidate is /storage/sdcard1.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getRootPathOf(@NonNull File file, @NonNull Context context) {
        String[] paths = getOtherExternalPaths(context);
        try {
            for (int i = 0; i < paths.length; i++) {
                if (file.getCanonicalPath().startsWith(paths[i])) return paths[i];
            }
        } catch (IOException ignored) {
        }
        return null;
    }

    /**
     * Reads the serialized list on the first call and caches it; later calls return the cache
     * without touching disk. A missing file, a broken stream, a class mismatch, or a stored list
     * that is null or empty all give a fresh empty list.
     */
    @Nullable
    public static ArrayList<DriveItem> getDriveList(@Nullable Context context) {
        //getting list of the required drive locations
        if (driveList == null && context != null) {
            ObjectInputStream in;
            File file = new File(context.getFilesDir(), "PREFERENCE_FILE_DRIVE_LIST");
            try {
                FileInputStream fis = new FileInputStream(file);
                in = new ObjectInputStream(fis);
                // The file holds a single object, the ArrayList written by saveDriveList.
                ArrayList<DriveItem> drivesLoaded = (ArrayList<DriveItem>) in.readObject();
                in.close();
                fis.close();
                if (drivesLoaded != null && !drivesLoaded.isEmpty()) {
                    driveList = drivesLoaded;
                } else {
                    driveList = new ArrayList<>();
                }
            } catch (IOException | ClassNotFoundException ignored) {
                // An empty list rather than null, so callers such as addDrive can add to it
                // straight away.
                driveList = new ArrayList<>();
            }
        }
        return driveList;
    }

    /**
     * Builds a map from volume path to a flag using StorageVolume.listVolumes, and records a
     * removable volume's path in primaryPath. The loop returns right after its first put, so the
     * map holds at most one entry. It returns null when there are no volumes or every volume is
     * skipped.
     */
    private static HashMap<File, Boolean> buildPathMap(Activity context) {
        List<StorageVolume> volumes = StorageVolume.listVolumes();
        if (volumes == null || volumes.isEmpty()) return null;
        HashMap<File, Boolean> map = new HashMap<>();
        for (StorageVolume volume : volumes) {
            File path = new File(volume.path);
            boolean isPrimary = false;
            if (volume.removable) {
                primaryPath = volume.path;
                isPrimary = true;
            } else if (primaryPath != null) {
                File file2 = new File(primaryPath);
                File file3 = new File(volume.path);
                File[] files = file2.listFiles();
                File[] files1 = new File(primaryPath).listFiles();

                if (file2.getName().equals(file3.getName())) {
                    if (files.length == files1.length) continue;
                }
            }
            map.put(path, isPrimary);
            return map;
        }
        return null;
    }

    /**
     * While the cached document is non-null, getSdCardDocument returns it without reading
     * preferences. Passing null makes the next call reload it from the stored URI.
     */
    public static void setSdCardDocument(DocumentFile documentFile) {
        sdCardDocument = documentFile;
    }

    /**
     * Works only on the already loaded cache; if it was never loaded, nothing happens.
     */
    public synchronized static void removeDrive(StorageProvider storage, Activity context) {
        if (driveList == null || driveList.isEmpty()) return;
        for (DriveItem drive : driveList) {
            if (drive.getDrive().getStorage() == storage) {
                // The method returns right after remove, which keeps the for-each from going on
                // over a modified list and throwing ConcurrentModificationException.
                driveList.remove(drive);
                saveDriveList(driveList, context);
                return;
            }
        }
    }

    /**
     * Gives the saved drive of a non-LOCAL provider new space info, then saves it through the
     * other replaceDrive. Null arguments and LOCAL are ignored.
     */
    public synchronized static void replaceDrive(@Nullable StorageProvider storage,
                                                 @Nullable LongPair space, @Nullable Context context) {
        if (storage == null || space == null || context == null ||
                storage == StorageProvider.LOCAL) return;
        if (driveList == null) driveList = getDriveList(context);
        if (driveList == null || driveList.isEmpty()) return;
        DriveItem drive = null;
        // The loop does not break, so when several drives share the provider, the last one is
        // updated.
        for (DriveItem drive2 : driveList) {
            FileItem file = drive2.getDrive();
            if (file != null && file.getStorage() == storage) {
                drive = drive2;
            }
        }
        if (drive != null) {
            drive.setProvider(space);
            replaceDrive(drive, context);
        }
    }

    /**
     * Puts drive in place of the first saved entry with the same provider and rewrites the file.
     * Nothing changes when no entry matches or the list is empty.
     */
    public synchronized static void replaceDrive(@NonNull DriveItem drive, @Nullable Context context) {
        if (context == null) return;
        if (driveList == null) {
            driveList = new ArrayList<>();
        }
        if (driveList.isEmpty()) return;
        FileItem file = drive.getDrive();
        if (file == null) return;
        StorageProvider provider = file.getStorage();
        if (provider == null) return;
        int index = -1;
        int i = 0;
        while (i < driveList.size()) {
            FileItem saved = driveList.get(i).getDrive();
            if (saved != null && saved.getStorage() == provider) {
                index = i;
                break;
            }
            i++;
        }
        if (index < 0) return;
        driveList.set(index, drive);
        saveDriveList(driveList, context);
    }

    /**
     * Sets space info on the first cached drive of the provider, in place, and saves the list. It
     * does nothing when the cache is null or empty or storage is null.
     */
    public synchronized static void updateDriveSpaceByType(LongPair space,
                                                           @Nullable StorageProvider storage,
                                                           Context context) {
        if (driveList == null || driveList.isEmpty()) return;
        DriveItem drive = null;
        int index = -1;
        if (storage == null) return;
        int i = 0;
        while (i < driveList.size()) {
            drive = driveList.get(i);
            FileItem file = drive.getDrive();
            if (file != null && file.getStorage() == storage) {
                index = i;
                break;
            }
            i++;
        }
        if (index >= 0) {
            drive.setProvider(space);
        }
        // drive still refers to the last element checked when nothing matched, so index, not
        // drive, decides whether to save.
        if (index < 0) return;
        driveList.set(index, drive);
        saveDriveList(driveList, context);
    }

    /**
     * Passes path to setName on the first cached drive of the provider and saves the list. The
     * guards are the same as in updateDriveSpaceByType.
     */
    public synchronized static void updateDrivePath(String path,
                                                    @Nullable StorageProvider storage,
                                                    Context context) {
        if (driveList == null || driveList.isEmpty()) return;
        DriveItem drive = null;
        int index = -1;
        if (storage == null) return;
        int i = 0;
        while (i < driveList.size()) {
            drive = driveList.get(i);
            FileItem file = drive.getDrive();
            if (file != null && file.getStorage() == storage) {
                index = i;
                break;
            }
            i++;
        }
        if (index >= 0) {
            drive.setName(path);
        }
        if (index < 0) return;
        driveList.set(index, drive);
        saveDriveList(driveList, context);
    }

    /**
     * Overwrites the file with the whole list. Only after a successful write does it make the list
     * the cache. A null context skips both steps. Every element must be Serializable, or
     * writeObject throws NotSerializableException, an IOException that is dropped here.
     */
    private static void saveDriveList(ArrayList<DriveItem> driveList, @Nullable Context context) {
        if (context == null) return;
        File file = new File(context.getFilesDir(), "PREFERENCE_FILE_DRIVE_LIST");
        ObjectOutputStream out;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(driveList);
            out.close();
            DriveStorageUtils.driveList = driveList;
        } catch (IOException ignored) {
        }
    }

    /**
     * Loads the list if needed and returns true when any saved drive uses the given provider.
     */
    public static boolean hasDriveOfType(StorageProvider storage, Context context) {

        ArrayList<DriveItem> driveList = getDriveList(context);
        if (driveList == null || driveList.isEmpty()) return false;
        for (DriveItem drive : driveList) {
            if (drive.getDrive().getStorage() == storage) return true;
        }
        return false;
    }


    /**
     * Needs an exact canonical-path match with one of the two roots; a path below a root gives
     * false.
     */
    public static boolean isStorageRoot(@NonNull FileItem item) {
        return (primaryPath != null && primaryPath.equals(item.getCanonicalPath())) ||
                (sdCardPath != null && sdCardPath.equals(item.getCanonicalPath()));
    }

    /**
     * Resolving the parent first means only the last path element can make the canonical and
     * absolute forms differ. Example: if /a links to /b, then for /a/x the parent becomes /b and
     * canon is /b/x. So only x itself is tested, and a link in a parent does not count.
     */
    public static boolean isSymbolicLink(@NonNull File file) throws IOException {
        File canon = file;
        if (file.getParent() != null) {
            File dir = file.getParentFile().getCanonicalFile();
            canon = new File(dir, file.getName());
        }
        return !canon.getCanonicalFile().equals(canon.getAbsoluteFile());
    }


    /**
     * Adds getTotalSpace of the SD and device roots that are known and exist.
     */
    public static long getTotalStorage(Context context) {
        long total = 0;
        File root;
        if (sdCardPath != null) {
            root = new File(sdCardPath);
            if (root.exists()) total += root.getTotalSpace();
        }
        if (primaryPath != null) {
            root = new File(primaryPath);
            if (root.exists()) total += root.getTotalSpace();
        }
        // -1 marks that no size could be found, whether no root is known, none exists, or both
        // report 0.
        if (total == 0) total = -1;
        return total;
    }

    public static String getSdCardPath() {
        return sdCardPath;
    }

    /**
     * Makes one DriveItem per external cache dir whose path ends with the given suffix. They are
     * named storage1, storage2 and so on, and the suffix is cut from the path. Returns null when
     * the context reports no cache dirs.
     */
    private static ArrayList<DriveItem> getExternalCacheDrives(@NonNull Activity context) {
        int driveNum = 1;
        ArrayList<DriveItem> drives = null;
        File[] cacheDirs = context.getExternalCacheDirs();
        if (cacheDirs != null && cacheDirs.length > 0) {
            drives = new ArrayList<>();
            for (File dir : cacheDirs) {
                if (dir != null && dir.getPath().endsWith("Android/data/com.example.sampleuser.explorer/cache")) {
                    drives.add(new DriveItem("storage" + (driveNum++), R.drawable.null_drawable,
                            new FileItem(new File(dir.getPath().replace("Android/data/com.example.sampleuser.explorer/cache", "")), context),
                            getSpaceInfo((String) null, context)));
                }
            }
        }
        return drives;
    }

    /**
     * At most one drive per provider is kept. A drive whose provider is already listed is ignored
     * and nothing is saved. The saved list is loaded first, so the save keeps the stored drives.
     */
    public synchronized static void addDrive(@NonNull DriveItem drive, @Nullable Context context) {
        if (context == null) return;
        if (driveList == null) {
            // context is non-null here, so getDriveList returns a list.
            driveList = getDriveList(context);
        }
        if (!driveList.isEmpty()) {
            boolean found = false;
            for (DriveItem d : driveList) {
                if (d.getDrive().getStorage() == drive.getDrive().getStorage()) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                driveList.add(drive);
                saveDriveList(driveList, context);
            }
        } else {
            driveList.add(drive);
            saveDriveList(driveList, context);
        }
    }

    /**
     * A plain string-prefix test on the canonical path, so the root itself also counts.
     */
    public static boolean isUnderStorageRoot(@NonNull FileItem item) {
        return (primaryPath != null && item.getCanonicalPath().startsWith(primaryPath)) ||
                (sdCardPath != null && item.getCanonicalPath().startsWith(sdCardPath));
    }

    /**
     * True when the file lies under a secondary external root found by getRootPathOf.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isExternalFile(@NonNull File file, @NonNull Context context) {
        return getRootPathOf(file, context) != null;
    }

    /**
     * Lists writable, non-hidden directories under /storage, or under /mnt when /storage is
     * missing, as drives named storage1, storage2 and so on. Returns null when none qualify or the
     * listing fails.
     */
    private static ArrayList<DriveItem> getStorageDirDrives(Activity context) {

        int driveNum = 1;
        File storage = new File("/storage");
        ArrayList<DriveItem> drives = null;
        if (!storage.exists()) storage = new File("/mnt");
        File[] mntFiles = storage.listFiles(new FileFilter() {

            @Override
            public boolean accept(@NonNull File f) {
                return f.isDirectory() && f.exists() && f.canWrite() && !f.isHidden();
            }
        });
        if (mntFiles == null || mntFiles.length < 1) return null;
        drives = new ArrayList<>();
        for (File f : mntFiles) {
            drives.add(new DriveItem("storage" + driveNum++,
                    R.drawable.null_drawable,
                    new FileItem(f, context), getSpaceInfo((String) null, context)));
        }
        return drives;
    }


    /**
     * Built once and cached. From the path-to-flag map of StorageUtils.getStorageVolumes, the
     * first path flagged true becomes the device drive and primaryPath, and the first flagged
     * false becomes the SD card drive and sdCardPath. "First" follows HashMap iteration order. The
     * device drive is listed before the SD drive.
     */
    public static ArrayList<DriveItem> getStorageRoots(@NonNull Context context) {
        File storageDevice = null;
        File storageSd = null;
        if (storageRoots == null || storageRoots.isEmpty()) {
            HashMap<String, Boolean> pathMap = StorageUtils.getStorageVolumes(context);
            if (pathMap != null && !pathMap.isEmpty()) {
                for (Map.Entry<String, Boolean> entry : pathMap.entrySet()) {
                    if (entry.getValue()) {
                        if (storageDevice == null) {
                            storageDevice = new File(entry.getKey());
                            primaryPath = storageDevice.getPath();
                        }
                    } else {
                        if (storageSd == null) {
                            storageSd = new File(entry.getKey());
                            sdCardPath = storageSd.getPath();
                        }
                    }
                }

            }
            // An empty result is cached too, but the check above makes it rebuild on the next
            // call.
            storageRoots = new ArrayList<>();

            if (storageDevice != null) {
                storageRoots.add(new DriveItem(
                        context.getString(R.string.nav_drawer_storage_device),
                        R.drawable.phone, new FileItem(storageDevice, context),
                        getSpaceInfo(storageDevice.getPath(), context), true));
                primaryPath = storageDevice.getPath();
            }
            if (storageSd != null) {
                storageRoots.add(new DriveItem(
                        context.getString(R.string.nav_drawer_storage_sd_card),
                        R.drawable.sd_card_universal, new FileItem(storageSd, context),
                        getSpaceInfo(storageSd.getPath(), context), false));
                sdCardPath = storageSd.getPath();
            }

        }

        return storageRoots;
    }

    /**
     * Like removeDrive, but it loads the list from disk first and matches by the provider of d.
     */
    public synchronized static void removeDriveFromList(@NonNull DriveItem d, Context context) {
        ArrayList<DriveItem> driveItems = getDriveList(context);
        if (driveItems == null || driveItems.isEmpty()) return;
        for (DriveItem drive : driveItems) {
            if (drive.getDrive().getStorage() == d.getDrive().getStorage()) {
                driveItems.remove(drive);
                saveDriveList(driveItems, context);
                return;
            }
        }
    }

    /**
     * Needs getStorageRoots to have set sdCardPath and the primary external storage to be mounted,
     * read-only included.
     */
    public static boolean hasSdCard() {
        return isExternalStorageMounted() && sdCardPath != null && !sdCardPath.isEmpty();
    }

    /**
     * Reads the tree URI stored under KEY_SD_CARD_URI in the private PREFERENCE_FILE_URIS
     * preferences. While no URI is stored, the result stays null and each call reads preferences
     * again.
     */
    @Nullable
    public static DocumentFile getSdCardDocument(@NonNull Context context) {
        if (sdCardDocument == null) {
            if (prefs == null) prefs = context.getSharedPreferences("PREFERENCE_FILE_URIS", 0);
            String codedUri = prefs.getString("KEY_SD_CARD_URI", null);
            if (codedUri != null) {
                sdCardDocument = DocumentFile.fromTreeUri(context, Uri.parse(codedUri));
            } else {
                sdCardDocument = null;
            }
        }
        return sdCardDocument;
    }

    private static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        // Read-only media also counts as mounted.
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * For each app-specific external files dir, cuts the path at its last /Android/data to get the
     * volume root, then canonicalizes it. Example:
     * /storage/emulated/0/Android/data/pkg/files/external becomes /storage/emulated/0. Null
     * entries, which stand for unavailable volumes, are skipped, and /storage/sdcard1 is returned
     * when nothing is found.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String[] getExternalStoragePaths(@NonNull Context context) {
        List<String> directories = new ArrayList<String>();
        for (File f : context.getExternalFilesDirs("external")) {
            if (f != null) {
                int index = f.getAbsolutePath().lastIndexOf("/Android/data");
                if (index < 0) {
                    Log.w("AmazeFileUtils", "Unexpected external file dir: " + f.getAbsolutePath());
                } else {
                    String path = f.getAbsolutePath().substring(0, index);
                    try {
                        path = new File(path).getCanonicalPath();
                    } catch (IOException e) {
                        // Keep non-canonical path.
                    }
                    directories.add(path);
                }
            }
        }
        if (directories.isEmpty()) {
            directories.add("/storage/sdcard1");
        }
        return directories.toArray(new String[directories.size()]);
    }

    /**
     * Takes the first cache dir, which is on the primary volume, and cuts CACHE_SUFFIX to get its
     * root. Returns null when the path does not end with that suffix.
     */
    @Nullable
    private static File getPrimaryExternalCache(@Nullable Context context) {
        if (context == null) return null;
        File[] cacheDirs = context.getExternalCacheDirs();
        if (cacheDirs == null || cacheDirs.length <= 0) return null;
        String path = cacheDirs[0].getPath();
        if (path == null || path.isEmpty()) return null;
        if (path.endsWith(CACHE_SUFFIX)) {
            path.replace(CACHE_SUFFIX, "");
            return new File(path.replace(CACHE_SUFFIX, ""));
        }
        return null;
    }

    /**
     * Takes the last cache dir, which is used only when there are at least two, and when primary
     * storage is mounted. It cuts CACHE_SUFFIX the same way.
     */
    private static File getSecondaryExternalCache(@Nullable Context context) {
        if (!isExternalStorageMounted() || context == null) return null;
        File[] cacheDirs = context.getExternalCacheDirs();
        if (cacheDirs == null || cacheDirs.length <= 1) return null;
        String path = cacheDirs[cacheDirs.length - 1].getPath();
        if (path == null || path.isEmpty()) return null;
        if (path.endsWith(CACHE_SUFFIX)) {
            path.replace(CACHE_SUFFIX, "");
            return new File(path.replace(CACHE_SUFFIX, ""));
        }
        return null;
    }

    /**
     * Same as getExternalStoragePaths, but it skips the entry equal to the primary
     * getExternalFilesDir, leaving only secondary volumes.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String[] getOtherExternalPaths(@NonNull Context context) {
        List<String> directories = new ArrayList<>();
        for (File f : context.getExternalFilesDirs("external")) {
            if (f != null && !f.equals(context.getExternalFilesDir("external"))) {
                int index = f.getAbsolutePath().lastIndexOf("/Android/data");
                if (index < 0) {
                    Log.w("AmazeFileUtils", "Unexpected external file dir: " + f.getAbsolutePath());
                } else {
                    String path = f.getAbsolutePath().substring(0, index);
                    try {
                        path = new File(path).getCanonicalPath();
                    } catch (IOException e) {
                        // Keep non-canonical path.
                    }
                    directories.add(path);
                }
            }
        }
        if (directories.isEmpty()) {
            directories.add("/storage/sdcard1");
        }
        return directories.toArray(new String[directories.size()]);
    }

}
