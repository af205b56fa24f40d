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
    public static void cacheBitmap(String str, Bitmap bitmap) {
        Digest.digestHex(str.getBytes(), "MD5");
        // The file name is the key as passed in; the result of the digest call above is not used.
        String cachePath = getCachePath(str);
        // getCachePath returns null for an empty key or unmounted external storage, and that null
        // is still passed to forAsset here.
        CacheKey forAsset = ImageLoader.forAsset(cachePath);
        try {
            new SaveBitmapTask(bitmap, cachePath, forAsset).save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Bitmap getBitmap(String str) {
        Bitmap bitmap = null;
        Digest.digestHex(str.getBytes(), "MD5");
        // Calling getCachePath a second time with the same key gives the same result.
        String cachePath = getCachePath(str);
        if (cachePath == null) {
            cachePath = getCachePath(str);
        }
        if (cachePath != null) {
            if (cachePath.length() > 0) {
                CacheKey forAsset = ImageLoader.forAsset(cachePath);
                bitmap = ImageLoader.get(forAsset);
            }
            // If the memory cache misses, the file is decoded from disk and put back into memory
            // for later calls.
            if (bitmap == null) {
                Bitmap decodeFile = BitmapFactory.decodeFile(cachePath);
                if (decodeFile != null) {
                    CacheKey forAsset2 = ImageLoader.forAsset(cachePath);
                    ImageLoader.put(forAsset2, decodeFile);
                    return decodeFile;
                }
            }
        }
        return bitmap;
    }

    private static void compressToFile(Bitmap bitmap, String str) {
        FileOutputStream fileOutputStream;
        if (str != null) {
            File file = new File(str);
            try {
                fileOutputStream = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                fileOutputStream = null;
            }
            // Saves as JPEG at quality 60, so cached images are lossy re-encodings.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fileOutputStream);
            try {
                fileOutputStream.flush();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            try {
                fileOutputStream.close();
            } catch (IOException e22) {
                e22.printStackTrace();
            }
        }
    }

    private static String getCachePath(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        if (!Environment.getExternalStorageState().equals("mounted")) {
            return null;
        }
        File file = new File(CachePathProvider.getImageCacheDir());
        if (!file.exists()) {
            // Creates the cache directory on first use so that later writes have a place to go.
            file.mkdirs();
        }
        return file + File.separator + str;
    }

    static final class SaveBitmapTask extends Task {
        private Bitmap bitmap;
        private String path;
        private Uri uri;
        private CacheKey key;

        SaveBitmapTask(Bitmap bitmap, String str, CacheKey key) {
            this.bitmap = bitmap;
            this.path = str;
            this.key = key;
        }

        @Override
        protected final Object execute() {
            return save();
        }

        /**
         * The bitmap is re-decoded from the written file, so the memory cache holds the
         * JPEG-quality copy, not the original.
         */
        protected final Boolean save() {
            compressToFile(this.bitmap, this.path);
            Bitmap decodeFile = BitmapFactory.decodeFile(this.path);
            CacheKey obj = this.key;
            ImageLoader.put(obj, decodeFile);
            return Boolean.valueOf(false);
        }
    }
}
