/*
 * Builds a map from external storage root paths to a flag: true for non-removable volumes and
 * false for removable ones. getStorageVolumes is the public entry point. It compares saved volumes
 * from StorageVolume.listVolumes with roots derived from getExternalFilesDirs and keeps the larger
 * set. It then adds an SD card path from a resource list when only one volume is known. With
 * neither source, it falls back to the primary external storage directory. All members are static,
 * and each call reads the filesystem and Environment afresh rather than caching anything.
 */
package com.zenvarex.primemanager.util;

import org.apache.commons.io.FilenameUtils;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.files.StorageVolume;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static helpers; the suffix constants are stripped from per-app directory paths to
 * recover the root of the volume they live on.
 */
public class StorageUtils {



    private final static String cacheDirSuffix = "/Android/data/com.zenvarex.primemanager/cache";
    private final static String filesDirSuffix = "/Android/data/com.zenvarex.primemanager/files";
    /**
     * Stripped from the app's data directory path in getAppStorageRoot to get a storage root.
     */
    private final static String appDataSuffix = "/Android/data/com.zenvarex.primemanager";


    /**
     * Looks for an entry named primary under /mnt first, and under /storage only when /mnt gave no
     * match. A null or empty name returns null without touching the filesystem.
     */
    @Nullable
    private static String findMountedVolume(@Nullable String primary) {

        String vol = null;
        if (primary != null && !primary.isEmpty()) {

            File mnt = new File("/mnt");
            File storage = new File("/storage");

            if (mnt.exists()) {

                vol = findVolumePath(primary, mnt);
            }

            if (storage.exists() && vol == null) {

                vol = findVolumePath(primary, storage);
            }
        }

        return vol;
    }

    /**
     * Checks only the direct children of dir plus the children of an "emulated" child, so
     * "/storage/emulated/0" is found for the name "0". Returns the first match in listing order,
     * which File.listFiles does not guarantee.
     */
    private static String findVolumePath(String primary, @NonNull File dir) {

        File files[] = dir.listFiles();

        if ((files != null) && (files.length != 0))
            for (File file : files) {

                if (file.getName().equals(primary)) {
                    return file.getPath();
                }

                // Emulated volumes are nested one level deeper
                if (file.getName().equals("emulated")) {
                    // Reassigning files does not disturb the outer loop, because the enhanced for
                    // loop already holds the original array of children.
                    files = file.listFiles();
                    if ((files != null) && (files.length != 0))
                        for (File child : files) {

                            if (child.getName().equals(primary)) {
                                return child.getPath();
                            }
                        }
                }
            }

        return null;
    }


    // Maps storage root paths to true for non-removable volumes and false for removable ones
    @Nullable
    public static HashMap<String, Boolean> getStorageVolumes(@NonNull Context context) {

        // Saved volumes replace the context-derived ones only when the context gives none or when
        // saved has strictly more entries. For example, 3 saved against 2 from context picks
        // saved, while 2 against 2 keeps the context map.
        HashMap<String, Boolean> savedVolumes = loadSavedVolumes();
        HashMap<String, Boolean> contextVolumes = getExternalVolumes(context);

        if (savedVolumes != null && !savedVolumes.isEmpty()) {

            if (contextVolumes != null && !contextVolumes.isEmpty()) {

                if (savedVolumes.size() > contextVolumes.size()) {
                    contextVolumes = savedVolumes;
                }
            } else {
                contextVolumes = savedVolumes;
            }
        }

        if (contextVolumes != null && !contextVolumes.isEmpty()) {

            if (isExternalStorageMounted()) {

                // With a single known volume, a found SD path not already present is added as
                // removable. The existing entry is copied into a fresh map as true, whatever flag
                // it had before.
                if (contextVolumes.size() == 1) {

                    String externalSdPath = findSdCardPath(context);

                    if (externalSdPath != null && !contextVolumes.containsKey(externalSdPath)) {

                        HashMap<String,Boolean> newVolumeMap = new HashMap<>();

                        for (Map.Entry<String,Boolean> volume : contextVolumes.entrySet()) {

                            newVolumeMap.put(volume.getKey(),true);
                        }

                        newVolumeMap.put(externalSdPath, false);

                        contextVolumes = newVolumeMap;
                    }
                }
            }

        } else {

            // Fallback when neither source produced volumes. The primary external directory is
            // assumed non-removable, and an SD path is added as removable only when it differs
            // from that primary path.
            contextVolumes = new HashMap<>();
            String primaryPath = Environment.getExternalStorageDirectory().getPath();
            contextVolumes.put(primaryPath, true);

            if (isExternalStorageMounted()) {

                String secondaryPath = findSdCardPath(context);

                if (secondaryPath != null && !secondaryPath.equals(primaryPath))
                    contextVolumes.put(secondaryPath, false);
            }
        }

        return contextVolumes;
    }

    private static boolean isExternalStorageMounted() {

        String state = Environment.getExternalStorageState();
        // A read-only mount still counts as mounted here.
        return (Environment.MEDIA_MOUNTED.equals(state)) || (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state));
    }



    /**
     * Returns null rather than an empty map when nothing is saved. When two saved volumes share a
     * path, the later entry's flag overwrites the earlier one.
     */
    private static HashMap<String, Boolean> loadSavedVolumes() {
        List<StorageVolume> volumes = StorageVolume.listVolumes();
        HashMap<String, Boolean> volumeMap = null;

        if (volumes != null && !volumes.isEmpty()) {

            volumeMap = new HashMap<>();

            for (StorageVolume vol : volumes) {
                File volFile = new File(vol.path);
                volumeMap.put(volFile.getPath(), vol.removable);
            }
        }

        return volumeMap;
    }

    /**
     * For example, "/storage/emulated/0/Android/data/com.zenvarex.primemanager/files" reduces to
     * "/storage/emulated/0". Null entries, which the platform returns for unavailable volumes, are
     * skipped. Returns null when no directories or no usable paths are found.
     */
    public static HashMap<String, Boolean> getExternalVolumes(@NonNull Context context) {

        HashMap<String, Boolean> volumes = null;
        ArrayList<String> paths = new ArrayList<>();

        File[] dirs = context.getExternalFilesDirs(null);

        if (dirs != null && dirs.length > 0) {

            for (File dir : dirs) {
                if (dir != null) {
                    String volume = dir.getPath();
                    // String.replace removes every occurrence of the suffix, not only a trailing
                    // one.
                    volume = volume.replace(filesDirSuffix, "");
                    if (new File(volume).exists()) {
                        paths.add(volume);
                    } else {
                        // When the stripped path does not exist, only its last path segment is
                        // kept and searched for by name under /mnt and /storage.
                        String name = FilenameUtils.getName(volume);
                        volume = findMountedVolume(name);
                        if (volume != null && new File(volume).exists()) {
                            paths.add(volume);
                        }
                    }
                }

            }

            if (!paths.isEmpty()) {

                boolean nonRemovable;

                volumes = new HashMap<>();

                for (String path : paths) {

                    // A path whose removability check throws is left out of the map, so the result
                    // can have fewer entries than paths.
                    try {
                        // From API 21 removability is queried per path. Below that, only the
                        // primary external directory maps to true and every other path maps to
                        // false.
                        if (Build.VERSION.SDK_INT >= 21) {

                            nonRemovable = !android.os.Environment.isExternalStorageRemovable(new File(path));


                        } else {

                            nonRemovable = new File(path).equals(Environment.getExternalStorageDirectory());
                        }

                        volumes.put(path, nonRemovable);

                    } catch (Exception e) {
                    }

                }
            }
        }

        return volumes;
    }


    /**
     * Uses /mnt when /storage is missing or lists nothing. Only writable, visible directories are
     * kept, and the first one whose path differs from the primary external directory is returned.
     * If every kept entry equals the primary path, or the primary path is null, the first entry is
     * returned instead.
     */
    private static String findSecondaryStorageRoot() {

        String root = null;

        File file = new File("/storage");

        if (!file.exists() || file.listFiles() == null || file.listFiles().length == 0) {

            file = new File("/mnt");
        }

        File[] files = file.listFiles(new FileFilter() {
            @Override
            public boolean accept(@NonNull File file) {
                return file.isDirectory() && file.exists() && file.canWrite() && !file.isHidden();
            }
        });

        if (files != null && files.length != 0) {

            File primary = Environment.getExternalStorageDirectory();
            String primaryPath = null;

            if (primary != null)
                primaryPath = primary.getPath();

            if (primaryPath != null) {
                for (int i = 0; i < files.length; ++i) {
                    if (!files[i].getPath().equals(primaryPath))
                        return files[i].getPath();
                }
            }

            root = files[0].getPath();
        }
        return root;
    }

    /**
     * Returns the saved map only when both maps are non-empty and saved is strictly larger. In
     * every other case the context map is returned, even when it is empty and saved is not.
     */
    @Nullable
    private static HashMap<String, Boolean> getAvailableVolumes(@NonNull Context context) {
        HashMap<String, Boolean> savedVolumes = loadSavedVolumeMap(context);
        HashMap<String, Boolean> contextVolumes = getContextVolumes(context);

        HashMap<String, Boolean> usedVolumes = null;
        if (savedVolumes != null && !savedVolumes.isEmpty()) {

            if (contextVolumes != null && !contextVolumes.isEmpty()) {

                if (savedVolumes.size() > contextVolumes.size()) {
                    usedVolumes = savedVolumes;
                } else {
                    usedVolumes = contextVolumes;
                }
            } else {
                usedVolumes = contextVolumes;
            }
        } else {
            usedVolumes = contextVolumes;
        }

        return usedVolumes;
    }

    /**
     * Takes the same steps as findSecondaryStorageRoot, so it returns the same path for the same
     * filesystem state.
     */
    private static String findWritableSecondaryRoot() {

        String root = null;

        File file = new File("/storage");

        if (!file.exists() || file.listFiles() == null || file.listFiles().length == 0) {

            file = new File("/mnt");
        }

        File[] files = file.listFiles(new FileFilter() {
            @Override
            public boolean accept(@NonNull File file) {
                return file.isDirectory() && file.exists() && file.canWrite() && !file.isHidden();
            }
        });

        if (files != null && files.length != 0) {

            File primary = Environment.getExternalStorageDirectory();
            String primaryPath = null;

            if (primary != null)
                primaryPath = primary.getPath();

            if (primaryPath != null) {
                for (int i = 0; i < files.length; ++i) {
                    if (!files[i].getPath().equals(primaryPath))
                        return files[i].getPath();
                }
            }

            root = files[0].getPath();
        }
        return root;
    }

    /**
     * A removable entry is recorded as true. A non-removable entry is skipped when the name and
     * listing comparison below matches, and is otherwise recorded as false.
     */
    private static HashMap<String, Boolean> loadSavedVolumeMap(Context context) {

        List<StorageVolume> volumes = StorageVolume.listVolumes();

        if (volumes != null && !volumes.isEmpty()) {

            HashMap<String, Boolean> volumeMap = new HashMap<>();

            for (StorageVolume vol : volumes) {

                File volFile = new File(vol.path);
                boolean isRemovable;
                if (vol.removable) {
                    isRemovable = true;
                } else {

                    File volFile2 = new File(vol.path);
                    File appRoot = new File(vol.path);
                    File[] appRootFiles = volFile2.listFiles();
                    File[] appFiles = volFile2.listFiles();

                    if (volFile2.getName().equals(appRoot.getName()) && appRootFiles.length == appFiles.length) {
                        continue;
                    }

                    isRemovable = false;
                }

                volumeMap.put(volFile.getPath(), isRemovable);

                // Returns as soon as one entry is recorded, so the map holds at most one volume.
                // The method returns null when nothing is recorded.
                return volumeMap;
            }
        }

        return null;
    }

    @NonNull
    private static HashMap<String, Boolean> getContextVolumes(@NonNull Context context) {

        HashMap<String, Boolean> volumeMap = new HashMap<>();

        // Index 0, the primary storage cache directory, maps to true and every later one maps to
        // false. Unlike getExternalVolumes, the keys here are full cache directory paths, not
        // stripped volume roots.
        File dirs[] = ContextCompat.getExternalCacheDirs(context);

        if (dirs.length > 0) {

            for (int i = 0; i < dirs.length; ++i) {

                volumeMap.put(dirs[i].getPath(), i == 0);

            }
        }

        return volumeMap;
    }

    private static File findRemovableStorageDir(@NonNull Context context) {

        if (isExternalStorageMounted()) {

            File devs[] = ContextCompat.getExternalCacheDirs(context);

            if (devs.length > 0) {

                // Walks the cache directories from last to first, so secondary volumes are tried
                // before the primary one.
                for (int i = devs.length - 1; i >= 0; --i) {

                    // The app storage root is recomputed on each pass. A null root skips every
                    // candidate, and so does a directory whose last name segment matches the
                    // root's.
                    File appRoot = getAppStorageRoot(context);
                    File dev = devs[i];

                    if (!dev.exists() || !dev.isDirectory()) {
                        continue;
                    }

                    if (appRoot == null || appRoot.getName().equals(dev.getName())) {

                        continue;
                    }

                    return dev;
                }
            }
        }

        return null;
    }


    /**
     * Tries the data directory with appDataSuffix stripped, then the files directory with
     * filesDirSuffix stripped. After that it falls back to the primary external storage directory,
     * and finally to the EXTERNAL_STORAGE environment variable.
     */
    @Nullable
    private static File getAppStorageRoot(@Nullable Context context) {

        File rootDir = null;

        if (context != null) {

            ContextCompat.getExternalCacheDirs(context);
            File dataDir = ContextCompat.getDataDir(context);
            String rootPath = dataDir.getAbsolutePath().replace(appDataSuffix, "");
            rootDir = new File(rootPath);

            if (!rootDir.exists() || !rootDir.isDirectory()) {

                rootPath = context.getFilesDir().getAbsolutePath().replace(filesDirSuffix, "");

                rootDir = new File(rootPath);
            }
        }


        // A null context reaches this point with rootDir still null.
        if (rootDir == null || !rootDir.exists()) {
            rootDir = Environment.getExternalStorageDirectory();
        }


        if (rootDir == null || !rootDir.exists()) {

            rootDir = new File(System.getenv("EXTERNAL_STORAGE"));
        }

        return rootDir;
    }

    /**
     * Returns the first entry of the sd_names resource array that exists, is a directory and is
     * readable. The array order therefore decides which path is chosen, and null is returned when
     * none qualifies.
     */
    private static String findSdCardPath(@NonNull Context context) {

        String sdCardPath = null;

        String sdNames[] = context.getResources().getStringArray(R.array.sd_names);

        for (String s : sdNames) {
            File file = new File(s);

            file.canRead();

            if (file.exists() && file.isDirectory() && file.canRead()) {

                sdCardPath = s;
                break;
            }
        }

        return sdCardPath;
    }
}
