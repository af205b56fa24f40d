/*
 * Disk cache of bitmaps in the ImageCache folder under the app cache directory, one PNG file per
 * key. Each file is named by the MD5 hex digest of the key's default-charset bytes plus .cache. A
 * read decodes the file and refreshes its modification time, so that time acts as a last-use
 * stamp. A write first trims the least recently used files once the folder passes 32 MiB. Write
 * failures are printed and dropped; clear deletes the whole folder, and the next put recreates it.
 */
package com.soldabex.safe.sdk.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * 针对Bitmap的硬盘缓存
 */
final class DiskBitmapCache implements Cache<String, Bitmap> {
    public static final DiskBitmapCache INSTANCE = new DiskBitmapCache();
    private String extension = ".cache";

    @Override
    public final Bitmap get(String key) {
        Bitmap bitmap = null;
        File file = new File(cacheDirectory(), Digest.digestHex(key.getBytes(), "MD5") + extension);
        if (!file.exists()) {
            bitmap = null;
        }else {
            bitmap = BitmapFactory.decodeFile(file.getPath());
            // A file that no longer decodes is deleted, so the next get misses at once instead of
            // decoding it again.
            if (bitmap == null) {
                deleteFile(file);
            } else {
                touchFile(file);
            }
        }
        return bitmap;
    }

    @Override
    public final void put(String key, Bitmap value) {
        if (value != null) {
            File file = cacheDirectory();

            if (file.exists() || file.mkdirs()) {
                // 32L<<20 is 33,554,432 bytes. The check runs before the write, so the folder can
                // exceed the limit by the size of the newest bitmap.
                if (FileUtils.getSize(file) > 32L<<20) {
                    trimOldest(file);
                }
                try {
                    File cacheFile = new File(file, Digest.digestHex(key.getBytes(), "MD5") + extension);
                    FileOutputStream fileOutputStream = new FileOutputStream(cacheFile);
                    value.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }

    @Override
    public final void remove(final String key) {
        removeEntry(key);
    }

    private void removeEntry(String key) {
        deleteFile(new File(cacheDirectory(), Digest.digestHex(key.getBytes(), "MD5") + extension));
    }

    @Override
    public final void clear() {
        final File cacheDirectory = cacheDirectory();
        FileUtils.deleteRecursively(cacheDirectory);

    }

    private boolean trimOldest(File directory) {
        File[] files = directory.listFiles();
        if (files != null) {
            // Removes 40 percent of the files plus one, rounded down. 10 files give (int)(4 + 1) =
            // 5; 3 files give (int)(1.2 + 1) = 2.
            final int toRemove = (int) (0.4 * files.length + 1);
            // Ascending order puts the files touched longest ago first.
            Arrays.sort(files, new LastModifiedComparator(this));
            for (int i = 0; i < toRemove; i++) {
                File file = files[i];
                FileUtils.deleteRecursively(file);
            }
        }
        return true;
    }

    private static File cacheDirectory() {
        return new File(SdkEnvironment.getContext().getCacheDir(),"ImageCache");
    }

    private static String md5Key(String key) {
        return Digest.digestHex(key.getBytes(), "MD5");
    }

    private static boolean touchFile(File file) {

        return file.setLastModified(System.currentTimeMillis());
    }

    private static void deleteFile(File file) {
        FileUtils.deleteRecursively(file);
    }

}
