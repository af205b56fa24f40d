/*
 * Walks every writable storage root breadth-first and hands each file whose name ends with the
 * task's Suffix to the task, descending into subdirectories up to a depth limit. Roots enter a
 * work list at depth 0. Each listed directory's filtered children are then split: subdirectories
 * are queued with depth plus one, and files are processed in listing order. The task's done flag
 * is polled before each directory and before each file, so setting it ends the walk early.
 */
package com.soldabex.safe.common.statfs;

import com.soldabex.safe.sdk.internal.FileTask;
import com.soldabex.safe.sdk.internal.StorageUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public final class FileFilterHelper {
    static final class FileDepth {

        File file;

        int depth;

        FileDepth(File file, int depth) {
            this.file = file;
            this.depth = depth;
        }
    }

    /**
     * A depth of -1 means no limit. Otherwise a subdirectory is queued only while its depth is at
     * most depth. For example, depth 0 processes only files directly in the roots, and depth 1
     * also processes files in their direct subdirectories but nothing deeper.
     */
    public static void scanFiles(final int depth, final FileTask task) {
        if (task == null)
            return;

        final Suffix suffix = task.getSuffix();
        if (suffix == null)
            return;

        List<String> paths = StorageUtils.getAllStoragePaths();
        // Without any storage path there is nothing to scan; the exception is only printed, not
        // thrown.
        if (paths == null) {
            new Exception("请检查SD卡是否已经挂载了！").printStackTrace();
            return;
        }
        List<FileDepth> roots = new ArrayList<FileDepth>();
        for (String p : paths) {
            File root = new File(p);
            if (StorageUtils.isWritable(root)) {
                roots.add(new FileDepth(root, 0));
            }
        }

        FileDepth fdepth;
        File[] files;

        FileFilter filter = new FileFilter() {

            @Override
            public boolean accept(File pathname) {
                // Hidden entries pass only when the suffix's filterHidden flag is true.
                // Non-directories must end with the suffix, compared against the lower-cased name,
                // so a name ending in .APK matches too.
                return (!pathname.isHidden() || suffix.isFilterHidden())
                        && (pathname.isDirectory() || pathname.getName()
                        .toLowerCase().endsWith(suffix.getSuffix()));
            }

        };

        while (!roots.isEmpty() && !task.done) {
            // Taking from the front of the list and appending at the back gives first-in,
            // first-out, breadth-first order.
            fdepth = roots.remove(0);
            if (fdepth.file.isDirectory()) {
                files = fdepth.file.listFiles(filter);

                // Directories that cannot be listed (null) or that have no accepted entries are
                // skipped.
                if (files == null || files.length == 0)
                    continue;

                for (File f : files) {
                    if (f.isDirectory()) {
                        int tmpdepth = fdepth.depth + 1;
                        if (depth == -1) {
                            roots.add(new FileDepth(f, tmpdepth));
                        } else if (tmpdepth <= depth) {
                            roots.add(new FileDepth(f, tmpdepth));
                        }
                    } else {
                        try {
                            if (task.done)
                                return;

                            task.processFile(f);

                            // The 2 ms pause follows each file. An interrupt from the sleep, or
                            // any exception from processFile, is printed and the scan moves on to
                            // the next file.
                            Thread.sleep(2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }

    }

    public enum Suffix {
        APK(".apk", false);

        private String suffix;

        private boolean filterHidden;

        private String[] ignoreDir;

        Suffix(String suffix, boolean filterHidden) {
            this.suffix = suffix;
            this.filterHidden = filterHidden;
        }

        public final String getSuffix() {
            return suffix;
        }

        public final boolean isFilterHidden() {
            return filterHidden;
        }

    }

}
