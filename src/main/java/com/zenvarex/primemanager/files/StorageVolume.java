/*
 * Discovers mounted storage by parsing /proc/mounts and describes each volume with a path, flags
 * and an index. listVolumes merges the primary external storage directory with FUSE and vold mount
 * points, then keeps only existing, readable paths with distinct last names. listVoldDevices and
 * listFuseDevices apply the same filtering to one device kind each and return plain paths. Each
 * method opens and closes its own reader, so no call order or shared state is involved.
 */
package com.zenvarex.primemanager.files;

import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;

import com.zenvarex.primemanager.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;

public class StorageVolume {

    public final String path;
    public final boolean removable;
    public final boolean readOnly;
    /**
     * Position among vold volumes in discovery order starting at 1, or -1 when the volume is not
     * numbered; getDescription reads it.
     */
    public final int index;

    StorageVolume(String spath, boolean removable, boolean readOnly, int index) {
        this.path = spath;
        this.removable = removable;
        this.readOnly = readOnly;
        this.index = index;
    }

    /**
     * True when the canonical and absolute forms match, meaning no symbolic link or "." or ".."
     * segment changes the path; an IOException gives false.
     */
    public static boolean isCanonical(@NonNull File file) {
        boolean canonic = false;
        try {
            canonic =
                    file.getCanonicalFile().equals(file.getAbsoluteFile());
        } catch (IOException ignored) {
        }
        return canonic;
    }

    @NonNull
    public static List<StorageVolume> listVolumes() {
        List<StorageVolume> res;

        String primaryStoragePath = Environment.getExternalStorageDirectory().getPath();
        boolean primaryStorageRemovable = Environment.isExternalStorageRemovable();

        String primaryStorageState = Environment.getExternalStorageState();
        if (!primaryStorageState.equals(Environment.MEDIA_MOUNTED)
                && primaryStorageState.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
        }
        boolean primaryStorageReadOnly = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);

        res = new ArrayList<StorageVolume>();
        BufferedReader bufferedReader = null;
        try {
            HashSet<String> paths = new HashSet<String>();
            // The primary path is seeded first so a mount line for the same directory is skipped
            // below.
            paths.add(primaryStoragePath);

            // Numbers vold volumes 1, 2, and so on, in the order their lines appear.
            int volDesc = 1;
            bufferedReader = new BufferedReader(new FileReader("/proc/mounts"));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Substring tests on the whole line, so "mnt" also matches a mount point or option
                // containing it, not only a file system name.
                if (line.contains("vfat") || line.contains("mnt") || line.contains("fuse")) {
                    // A line such as "/dev/fuse /storage/emulated fuse rw,nosuid 0 0" splits into
                    // device, mount point, file system type and comma-separated options.
                    StringTokenizer tokens = new StringTokenizer(line, " ");
                    tokens.nextToken(); //device
                    String mountPoint = tokens.nextToken(); //mount point
                    // Skips mount points already collected, including the primary storage path.
                    if (paths.contains(mountPoint)) {
                        continue;
                    }
                    tokens.nextToken(); //file system
                    List<String> flags = Arrays.asList(tokens.nextToken().split(",")); //flags
                    boolean readonly = flags.contains("ro");

                    if (line.contains("/dev/fuse")) {
                        paths.add(mountPoint);
                        // FUSE volumes are inserted at the front with index -1, while vold volumes
                        // are appended with increasing numbers.
                        res.add(0, new StorageVolume(mountPoint, true, readonly, -1));
                    } else if (line.contains("/dev/block/vold")) {
                        // Excludes secure, asec and obb mounts, device-mapper volumes and tmpfs
                        // lines.
                        if (!line.contains("/mnt/secure")
                                && !line.contains("/mnt/asec")
                                && !line.contains("/mnt/obb")
                                && !line.contains("/dev/mapper")
                                && !line.contains("tmpfs")) {
                            paths.add(mountPoint);
                            res.add(new StorageVolume(mountPoint, false, readonly, volDesc++));
                        }
                    }
                }
            }

            // paths always contains the primary path, so after a complete read this branch is
            // always taken and the result is rebuilt from paths; res is returned only when reading
            // fails.
            if (!paths.isEmpty()) {
                ArrayList<StorageVolume> result = new ArrayList<>();
                ArrayList<String> names = new ArrayList<>();
                // HashSet iteration order is unspecified, so the order of the returned volumes is
                // too.
                for (String path : paths) {
                    File file = new File(path);
                    // Keeps one path per last name segment: if "/storage/emulated" comes first,
                    // "/mnt/runtime/default/emulated" is then dropped because both are named
                    // "emulated".
                    if ((file.exists() && file.canRead()) && (names.isEmpty() || !names.contains(file.getName()))) {
                        try {
                            // From LOLLIPOP on, isExternalStorageRemovable(File) throws for a path
                            // the platform doesn't treat as storage, and the catch drops that
                            // path; older versions compare against the primary storage directory
                            // instead.
                            boolean removable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                                    Environment.isExternalStorageRemovable(file) : new File(path).equals(Environment.getExternalStorageDirectory());

                            result.add(new StorageVolume(path, !removable, !file.canWrite(), -1));
                            names.add(file.getName());
                        } catch (Exception ignored) {
                        }
                    }
                }
                return result;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Holds whatever was collected before the read failed, and is empty if /proc/mounts could
        // not be opened.
        return res;
    }

    /**
     * Lists mount points of vold block devices with the same exclusions and name check as
     * listVolumes; gives null when no line matches or reading fails, and an empty list when
     * matches exist but none is readable.
     */
    public static ArrayList<String> listVoldDevices() {
        ArrayList<String> result;
        ArrayList<String> paths;

        paths = new ArrayList<String>();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/mounts"));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (line.contains("vfat") || line.contains("mnt") || line.contains("fuse")) {
                    StringTokenizer tokens = new StringTokenizer(line, " ");
                    tokens.nextToken(); //device
                    String mountPoint = tokens.nextToken(); //mount point
                    tokens.nextToken(); //file system
                    Arrays.asList(tokens.nextToken().split(",")) //flags
                    .contains("ro");

                    if (line.contains("/dev/block/vold")) {
                        if (!line.contains("/mnt/secure")
                                && !line.contains("/mnt/asec")
                                && !line.contains("/mnt/obb")
                                && !line.contains("/dev/mapper")
                                && !line.contains("tmpfs"))
                            paths.add(mountPoint);
                    }
                }
            }

            if (!paths.isEmpty()) {
                result = new ArrayList<>();
                ArrayList<String> names = new ArrayList<>();
                // Iterates in file order, so for a shared last name the earliest mount line wins.
                for (String path : paths) {
                    File file = new File(path);
                    if ((file.exists() && file.canRead()) && (names.isEmpty() || !names.contains(file.getName()))) {
                        result.add(path);
                        names.add(file.getName());
                    }
                }
                return result;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Same shape as listVoldDevices but for lines containing /dev/fuse, and a repeated mount point
     * is skipped before the rest of the line is parsed.
     */
    public static ArrayList<String> listFuseDevices() {
        ArrayList<String> result;
        ArrayList<String> paths;

        paths = new ArrayList<>();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/mounts"));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Only lines mentioning fuse are parsed here, unlike the wider filter in the other
                // two methods.
                if (line.contains("fuse")) {
                    StringTokenizer tokens = new StringTokenizer(line, " ");
                    tokens.nextToken(); //device
                    String mountPoint = tokens.nextToken(); //mount point
                    if (paths.contains(mountPoint)) {
                        continue;
                    }
                    tokens.nextToken(); //file system
                    Arrays.asList(tokens.nextToken().split(",")) //flags
                    .contains("ro");

                    if (line.contains("/dev/fuse")) {
                        if (!line.contains("/mnt/secure")
                                && !line.contains("/mnt/asec")
                                && !line.contains("/mnt/obb")
                                && !line.contains("/dev/mapper")
                                && !line.contains("tmpfs"))
                            paths.add(mountPoint);
                    }
                }
            }

            if (!paths.isEmpty()) {
                result = new ArrayList<>();
                ArrayList<String> names = new ArrayList<>();
                for (String path : paths) {
                    File file = new File(path);
                    if ((file.exists() && file.canRead()) && (names.isEmpty() || !names.contains(file.getName()))) {
                        result.add(path);
                        names.add(file.getName());
                    }
                }
                return result;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    public boolean isRemovable() {
        return removable;
    }

    @NonNull
    public String getDescription() {
        StringBuilder res = new StringBuilder();
        if (removable) {
            res.append("Internal Storage");
        } else {
            // Index 2 gives "SD Card 2", while 1 and the -1 of unnumbered volumes both give plain
            // "SD Card".
            if (index > 1) {
                res.append("SD Card " + index);
            } else {
                res.append("SD Card");
            }
        }
        if (readOnly) {
            res.append(" (Read only)");
        }
        return res.toString();
    }

    public int getIcon() {
        if (removable) {
        }
        return R.drawable.null_drawable;
    }
}
