package com.soldabex.safe.sdk.internal;

import android.graphics.Bitmap;

import java.io.File;

/**
 * The bitmap cache calls of ImageLoader, under the name part of the SDK calls them by.
 */
public final class ImageLoader2 {

    private ImageLoader2() {
    }

    public static void put(CacheKey key, Bitmap bitmap) {
        ImageLoader.put(key, bitmap);
    }

    public static Bitmap get(CacheKey key) {
        return ImageLoader.get(key);
    }

    public static CacheKey forUrl(String url) {
        return ImageLoader.forUrl(url);
    }

    public static CacheKey forResource(String pkg) {
        return ImageLoader.forResource(pkg);
    }

    public static CacheKey forFile(File file) {
        return ImageLoader.forFile(file);
    }

    public static CacheKey forAsset(String file) {
        return ImageLoader.forAsset(file);
    }

    public static CacheKey forPath(String lookupKey) {
        return ImageLoader.forPath(lookupKey);
    }

    public static CacheKey forUrlResized(String url, int w, int h, ImageLoadListener listener) {
        return ImageLoader.forUrlResized(url, w, h, listener);
    }
}
