/*
 * Orders files by modification time, oldest first, for DiskBitmapCache trimming; equal times
 * compare as 0.
 */
package com.soldabex.safe.sdk.internal;

import java.io.File;
import java.util.Comparator;

final class LastModifiedComparator implements Comparator<File> {
    LastModifiedComparator(DiskBitmapCache cache) {
        super();
    }

    @Override
    public final int compare(File file1, File file2) {
        return file1.lastModified() > file2.lastModified() ? 1
                : file1.lastModified() < file2.lastModified() ? -1 : 0;
    }
}
