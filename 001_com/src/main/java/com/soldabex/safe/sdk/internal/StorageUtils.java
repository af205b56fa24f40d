/*
 * Finds writable and mounted storage locations on the device. getAllStoragePaths() asks
 * StorageManager through reflection for mounted volumes. If that yields nothing, it builds a list
 * from the primary external directory and from vold mount points in /proc/mounts.
 * getExternalStoragePath() and getSecondaryStoragePath() choose from that list, preferring a
 * volume other than the primary one, and isWritable() tests a single directory.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;

/**
 * The type Storage utils.
 *
 */
public final class StorageUtils {

    /**
     * Gets cache directory.
     *
     * @return the cache directory
     */
    private static File getCacheDirectory() {
        return SdkEnvironment.getContext().getCacheDir();
    }

    /**
     * Gets file directory in internal storage.
     *
     * @return the files directory
     */
    private static File getFilesDirectory() {
        return SdkEnvironment.getContext().getFilesDir();
    }

    /**
     * Is writable path boolean.
     *
     * @param path the path
     * @return the boolean
     */
    private static boolean isWritablePath(String path) {
        // A path that EmptyChecker reports empty gives false without touching the file system.
        return !EmptyChecker.isEmpty(path) && isWritable(new File(path));
    }

    /**
     * Is writable boolean.
     *
     * @param directory the directory
     * @return the boolean
     */
    public static boolean isWritable(File directory) {
        boolean result = false;

        // A null or nonexistent directory is never writable.
        if (directory != null && directory.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    // A path under primary external storage is judged by its mount state alone,
                    // without a write probe.
                    if (directory.getCanonicalPath().startsWith(Environment.getExternalStorageDirectory().getCanonicalPath())) {
                        result = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
                    } else {
                        // Anywhere else, writability is shown by creating a file with a random
                        // name and deleting it; the result is whether the delete succeeded, and
                        // any exception gives false.
                        File testFile = new File(directory, ".t_" + UUID.randomUUID().toString());
                        if (!testFile.exists()) {
                            result = testFile.createNewFile();
                            if (!result) {
                                return result;
                            }
                        }
                        result = testFile.delete();
                    }
                } catch (Exception ignore) {
                    result = false;
                }
            } else {
                // Before KitKat any existing directory counts as writable without a check.
                result = true;
            }
        }

        return result;
    }

    private static List<String> getVolumePathsFromManager() {
        List<String> paths = null;
        try {
            StorageManager storageManager = (StorageManager) SdkEnvironment.getContext().getSystemService(Context.STORAGE_SERVICE);

            // getVolumePaths and getVolumeState are looked up by name through reflection; any
            // failure prints the error and returns null, or the paths gathered so far if it fails
            // inside the loop.
            Method getVolumePathsMethod = storageManager.getClass().getMethod("getVolumePaths");
            Method getVolumeStateMethod = storageManager.getClass().getMethod("getVolumeState", String.class);
            String[] volumePaths = (String[]) getVolumePathsMethod.invoke(storageManager);

            paths = new ArrayList<>();
            for (String path : volumePaths) {
                String state = (String) getVolumeStateMethod.invoke(storageManager, path);
                if (Environment.MEDIA_MOUNTED.equals(state)) {
                    paths.add(path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paths;
    }

    public static String getExternalStoragePath() {
        String path;
        List<String> paths = getAllStoragePaths();
        if (paths != null && !paths.isEmpty()) {
            if (paths.size() > 1) {
                // The primary path is removed, by equality, only when there are two or more
                // entries, so a sole entry is returned even if it is the primary. Example: a list
                // with the primary path and one card path returns the card path.
                paths.remove(Environment.getExternalStorageDirectory().getPath());
            }
            path = paths.get(0);
        } else {
            path = Environment.getExternalStorageDirectory().getPath();
        }

        return path;
    }

    private static String getSecondaryStoragePath() {
        String path;
        List<String> paths = getAllStoragePaths();
        if (paths != null && !paths.isEmpty()) {
            if (paths.size() > 0) {
                // Here the primary is removed whenever the list is non-empty, and an empty string
                // is returned if nothing remains; a null or empty list falls back to the primary
                // path.
                paths.remove(Environment.getExternalStorageDirectory().getPath());
            }
            if (paths.size() > 0) {
                path = paths.get(0);
            } else {
                path = "";
            }
        } else {
            path = Environment.getExternalStorageDirectory().getPath();
        }

        return path;
    }

    /**
     * Get all storage path list.
     *
     * @return the list
     */
    public static List<String> getAllStoragePaths() {
        List<String> sdPathList;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            sdPathList = getVolumePathsFromManager();
            if (sdPathList != null && sdPathList.size() > 0) {
                // Both sources build a new ArrayList, so the callers above can remove entries from
                // it.
                return sdPathList;
            }
        }

        sdPathList = new ArrayList<>();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sdPathList.add(Environment.getExternalStorageDirectory().getPath());
        }

        String line;
        File sys = new File("/proc/mounts");
        if (sys.exists()) {
            try {
                Scanner scanner = new Scanner(sys); // /proc/mounts
                while (scanner.hasNext()) {
                    line = scanner.nextLine();
                    // Only lines for block devices under /dev/block/vold/ count; the second
                    // space-separated field is the mount point, kept when it is an existing
                    // directory not already listed.
                    if (line.startsWith("/dev/block/vold/")) {
                        String[] lineElements = line.split(" ");
                        String element = lineElements[1];

                        if (sdPathList.contains(element)) {
                            continue;
                        }

                        File f = new File(element);
                        if (f.exists() && f.isDirectory()) {
                            sdPathList.add(element);
                        }
                    }
                }
                scanner.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // When /system/etc/vold.fstab exists, the /proc/mounts scan runs again, and the contains
        // check keeps it from adding any path twice.
        if (new File("/system/etc/vold.fstab").exists()) {
            try {
                Scanner scanner = new Scanner(sys); // /proc/mounts
                while (scanner.hasNext()) {
                    line = scanner.nextLine();
                    if (line.startsWith("/dev/block/vold/")) {
                        String[] lineElements = line.split(" ");
                        String element = lineElements[1];

                        if (sdPathList.contains(element)) {
                            continue;
                        }

                        File f = new File(element);
                        if (f.exists() && f.isDirectory()) {
                            sdPathList.add(element);
                        }
                    }
                }
                scanner.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return sdPathList;
    }

}
