/*
 * Walks the writable storage roots breadth-first, looking for readable files whose names end with
 * a given suffix. The scan can be limited to a number of directory levels below each root. A
 * shared volatile cancelled flag on the callback is checked by the scan loop, so setting it stops
 * the walk between directories or at the next matching file.
 */
package com.soldabex.safe.common.utils;

import com.soldabex.safe.sdk.internal.StorageUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public final class FileFilterUtil {

    // 广度优先扫描各存储根目录，depth 为 -1 时不限深度
    private static void scan(final Suffix suffix, int depth, final ScanCallback callback) {
        if (null == callback) {
            return;
        }
        if (null == suffix) {
            return;
        }
        // A null root list ends the scan before anything is queued.
        List<String> rootPaths = StorageUtils.getAllStoragePaths();
        if (rootPaths == null) {
            new Exception("请检查SD卡是否已经挂载了！");
            return;
        }

        List<DirEntry> dirEntries = new ArrayList<DirEntry>();
        for (String rootPath : rootPaths) {
            File file = new File(rootPath);
            // Roots that are not writable are left out, so their trees are not walked at all.
            if (!StorageUtils.isWritable(file)) {
                continue;
            }
            DirEntry rootEntry = new DirEntry(file, 0);
            dirEntries.add(rootEntry);
        }

        // Hidden entries are dropped unless the suffix allows them. Directories always pass so the
        // walk can descend into them. Files pass only if they are readable and their lowercased
        // name ends with the suffix, so "Game.APK" matches ".apk".
        FileFilter fileFilter = new FileFilter() {
            @Override
            public boolean accept(File file) {
                if (file.isHidden() && !suffix.isScanHidden()) {
                    return false;
                }
                if (file.isDirectory()) {
                    return true;
                }
                if (file.canRead() && file.getName().toLowerCase().endsWith(suffix.getSuffix())) {
                    return true;
                }
                return false;
            }
        };

        // remove(0) takes the oldest entry, so directories are handled level by level.
        // Cancellation is rechecked before each directory.
        while (!dirEntries.isEmpty() && !callback.cancelled) {
            DirEntry dirEntry = dirEntries.remove(0);
            File parentFile = dirEntry.file;
            if (parentFile.isDirectory()) {
                File[] files = parentFile.listFiles(fileFilter);
                // listFiles returns null for unreadable directories or I/O errors, and these are
                // skipped like empty ones.
                if (null == files || files.length == 0) {
                    continue;
                }
                for (File file : files) {
                    if (file.isDirectory()) {
                        // A root has depth 0. With depth 2, the root's children (1) and
                        // grandchildren (2) are queued, but the next level (3) is dropped. A depth
                        // of -1 queues every level.
                        final int nextDepth = dirEntry.depth + 1;
                        if (depth == -1) {
                            dirEntries.add(new DirEntry(file, nextDepth));
                        } else if (nextDepth <= depth) {
                            dirEntries.add(new DirEntry(file, nextDepth));
                        }
                    } else {
                        // This check returns at once on a cancel, without finishing the current
                        // listing.
                        if (callback.cancelled) {
                            return;
                        }
                        try {
                            // A 5 ms pause for each matching file slows the scan. An interrupt is
                            // printed and the loop carries on.
                            Thread.sleep(5);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public static abstract class ScanCallback {

        /**
         * This is volatile so a flag set from another thread is seen by the scanning loop.
         */
        volatile boolean cancelled;

        private void cancel() {
            this.cancelled = true;
        }

        public abstract void onScanStart();

        public abstract void onScanComplete();

        public abstract void onScanCancel();

    }

    /**
     * Pairs a queued directory with its depth below its storage root.
     */
    static final class DirEntry {
        File file;
        int depth;

        DirEntry(File file, int depth) {
            this.file = file;
            this.depth = depth;
        }
    }

    /**
     * The suffix is compared against lowercased names, so a value containing uppercase letters
     * would never match.
     */
    public enum Suffix {
        APK(".apk", false);
        private String suffix;
        private boolean scanHidden;

        Suffix(String suffix, boolean scanHidden) {
            this.suffix = suffix;
            this.scanHidden = scanHidden;
        }

        public final String getSuffix() {
            return suffix;
        }

        public final boolean isScanHidden() {
            return scanHidden;
        }
    }

}
