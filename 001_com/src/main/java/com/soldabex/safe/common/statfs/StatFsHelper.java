/*
 * Reports free and total bytes for the internal data directory and the external storage path, plus
 * device RAM figures taken from /proc/meminfo and ActivityManager. One StatFs per storage type is
 * cached in volatile fields and refreshed on each size query. A ReentrantLock taken with tryLock
 * lets only one thread restat at a time, while the others read whatever StatFs is already cached.
 * getInstance lazily creates the single shared instance under the class monitor.
 */
package com.soldabex.safe.common.statfs;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.soldabex.safe.sdk.internal.StorageUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class StatFsHelper {

    public enum StorageType {

        INTERNAL, EXTERNAL;
    }

    private volatile StatFs internalStatFs = null;

    private volatile StatFs externalStatFs = null;

    private final Lock lock = new ReentrantLock();

    private volatile File internalDir = Environment.getDataDirectory();

    /**
     * Resolved once when the instance is built; only refreshExternalDir replaces it afterwards.
     */
    private volatile File externalDir = new File(StorageUtils.getExternalStoragePath());

    private void refreshExternalDir() {
        this.externalDir = new File(StorageUtils.getExternalStoragePath());
    }

    private static StatFsHelper instance;

    public static synchronized StatFsHelper getInstance() {
        if (instance == null) {
            instance = new StatFsHelper();
        }
        return instance;
    }

    private StatFsHelper() {

    }

    /**
     * Reads just the first line of /proc/meminfo, takes its second whitespace-separated token as
     * kilobytes and multiplies by 1024. For example, "MemTotal: 2048000 kB" gives 2097152000
     * bytes. An I/O error leaves the result at 0.
     */
    public static long getTotalMemory() {
        long totalMemory = 0;
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 8192);
            String line = br.readLine();
            String[] arrayOfString = line.split("\\s+");
            totalMemory = Long.valueOf(arrayOfString[1]).intValue();
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return totalMemory * 1024;
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }

    private static int getAvailableMemoryPercent(Context context) {
        // Integer percentage of available over total RAM; for example, 512 MB available out of
        // 2048 MB gives 25.
        return (int) (getAvailableMemory(context) * 100 / getTotalMemory());
    }

    private static int getUsedMemoryPercent(Context context) {
        long available = getAvailableMemory(context);
        long total = getTotalMemory();
        return (int) ((total - available) * 100 / total);
    }

    private boolean hasEnoughSpace(StorageType type, long size) {
        // With tryLock, a caller that finds another thread refreshing skips its own refresh and
        // reads the existing cache. That cache may still be null on first use, which makes the
        // size 0.
        if (lock.tryLock()) {
            try {
                this.updateStat(type);
            } finally {
                lock.unlock();
            }
        }

        long availableSize = getAvailableSize(type);

        // False both when no size is known (0) and when free space is not strictly larger than
        // size.
        return availableSize > 0 && availableSize > size;
    }

    public final long getAvailableSize(StorageType type) {
        if (lock.tryLock()) {
            try {
                this.updateStat(type);
            } finally {
                lock.unlock();
            }
        }

        StatFs statFs =
                type == StorageType.INTERNAL ? internalStatFs : externalStatFs;

        long availableSize = 0;

        if (statFs != null) {
            long blockSize = statFs.getBlockSize();
            // Casting to long before multiplying keeps large volumes correct. For example,
            // 1,000,000 available blocks of 4096 bytes give 4,096,000,000.
            availableSize =
                    (long) statFs.getAvailableBlocks()
                            * blockSize;
        }

        return availableSize;
    }

    public final long getTotalSize(StorageType type) {
        if (lock.tryLock()) {
            try {
                this.updateStat(type);
            } finally {
                lock.unlock();
            }
        }

        StatFs statFs =
                type == StorageType.INTERNAL ? internalStatFs : externalStatFs;

        long totalSize = 0;

        if (statFs != null) {
            long blockSize = statFs.getBlockSize();
            totalSize = statFs.getBlockCount()
                    * blockSize;
        }

        return totalSize;
    }


    private int getExternalAvailablePercent() {
        long availableSize = getAvailableSize(StorageType.EXTERNAL);
        long totalSize = getTotalSize(StorageType.EXTERNAL);
        // A zero for either size gives 0 percent instead of dividing by zero.
        if (availableSize == 0 || totalSize == 0) {
            return 0;
        }

        return (int) (availableSize * 100 / totalSize);

    }

    private int getInternalAvailablePercent() {
        long availableSize = getAvailableSize(StorageType.INTERNAL);
        long totalSize = getTotalSize(StorageType.INTERNAL);

        return (int) (availableSize * 100 / totalSize);
    }

    /**
     * Performs the same guarded refresh as the getters but reads no value.
     */
    private void refreshStat(StorageType type) {
        if (lock.tryLock()) {
            try {
                updateStat(type);
            } finally {
                lock.unlock();
            }
        }
    }

    private void updateStat(StorageType type) {
        if (type == StorageType.INTERNAL) {
            // A null result clears the cache, so the next update builds a fresh StatFs for the
            // path.
            this.internalStatFs = createStatFs(internalStatFs, internalDir);
        } else {
            this.externalStatFs = createStatFs(externalStatFs, externalDir);
        }

    }


    /**
     * Reuses an existing StatFs through restat instead of allocating a new one. Returns null when
     * the path is missing or StatFs rejects it with IllegalArgumentException, and rethrows any
     * other throwable after printing it.
     */
    private static StatFs createStatFs(StatFs statFs, File path) {

        StatFs buf;

        if (path == null || !path.exists())
            return null;

        try {

            if (statFs == null)
                buf = new StatFs(path.getAbsolutePath());
            else {
                buf = statFs;
                buf.restat(path.getAbsolutePath());
            }
        } catch (IllegalArgumentException e) {
            buf = null;
        } catch (Throwable e) {
            e.printStackTrace();
            throw e;
        }
        return buf;
    }

    private static StatFs createStatFs(String path) {
        return new StatFs(path);
    }
}
