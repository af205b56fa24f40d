/*
 * Caches bitmaps as files under the image cache directory and in the shared ImageLoader memory
 * cache, with the caller's key as the file name. cacheBitmap works out the path and calls
 * SaveBitmapTask.save directly on the calling thread. That call writes the bitmap to the file as a
 * JPEG, decodes the file again and stores the result in memory under a CacheKey for that path.
 * getBitmap checks memory for the same path first and reads the file only on a miss, adding
 * whatever it decodes to memory. Reads and writes find each other only because both get the path
 * from getCachePath.
 */
package com.soldabex.safe.sdk.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stores bitmaps as files under the image cache directory and keeps them in the ImageLoader
 * memory cache.
 */
public final class BitmapCache2 {
    /**
     * key must be non-null, because getBytes runs before any check. When getCachePath returns null
     * (empty key or storage not mounted), compressToFile writes nothing.
     */
    public static void cacheBitmap(String key, Bitmap bitmap) {
        Digest.digestHex(key.getBytes(), "MD5");
        String cachePath = getCachePath(key);
        CacheKey forAsset = ImageLoader.forAsset(cachePath);
        try {
            // save() runs synchronously here rather than as a scheduled task, and any exception it
            // throws is only printed.
            new SaveBitmapTask(bitmap, cachePath, forAsset).save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the key is empty, when external storage is not mounted, or when neither
     * memory nor the file holds an image.
     */
    public static Bitmap getBitmap(String key) {
        Bitmap bitmap = null;
        Digest.digestHex(key.getBytes(), "MD5");
        String cachePath = getCachePath(key);
        if (cachePath == null) {
            cachePath = getCachePath(key);
        }
        if (cachePath != null) {
            if (cachePath.length() > 0) {
                CacheKey forAsset = ImageLoader.forAsset(cachePath);
                bitmap = ImageLoader.get(forAsset);
            }
            // On a memory miss the file is decoded, and a successful decode goes into memory so
            // the next call for this key is served from memory.
            if (bitmap == null) {
                Bitmap decodeFile = BitmapFactory.decodeFile(cachePath);
                if (decodeFile != null) {
                    ImageLoader.put(ImageLoader.forAsset(cachePath), decodeFile);
                    return decodeFile;
                }
            }
        }
        return bitmap;
    }

    private static void compressToFile(Bitmap bitmap, String path) {
        FileOutputStream fileOutputStream;
        if (path != null) {
            File file = new File(path);
            try {
                fileOutputStream = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                fileOutputStream = null;
            }
            // Quality 60 of 100 in JPEG, so the stored image is lossy and any alpha channel is
            // dropped.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fileOutputStream);
            try {
                fileOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null for an empty key or when the storage state is not "mounted". Otherwise it
     * creates the cache directory if needed and appends the key, so key "a1b2" gives "<cache
     * dir>/a1b2".
     */
    private static String getCachePath(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (!Environment.getExternalStorageState().equals("mounted")) {
            return null;
        }
        File file = new File(CachePathProvider.getImageCacheDir());
        if (!file.exists()) {
            file.mkdirs();
        }
        return file + File.separator + key;
    }

    static final class SaveBitmapTask extends Task {
        private Bitmap bitmap;
        private String path;
        private Uri uri;
        private CacheKey key;

        SaveBitmapTask(Bitmap bitmap, String path, CacheKey key) {
            this.bitmap = bitmap;
            this.path = path;
            this.key = key;
        }

        @Override
        protected final Object execute() {
            return save();
        }

        /**
         * Decoding the file just written means memory holds the JPEG version as persisted. The
         * method returns false in every case.
         */
        protected final Boolean save() {
            compressToFile(this.bitmap, this.path);
            Bitmap decodeFile = BitmapFactory.decodeFile(this.path);
            ImageLoader.put(this.key, decodeFile);
            return Boolean.valueOf(false);
        }
    }
}
