/*
 * Combines per-item image setting and loading with static helpers over one shared bitmap cache and
 * factories for its keys. Each factory wraps its argument in a CacheKeys subtype. The put, get,
 * contains, remove and evict helpers all act on BitmapCache.instance, either directly or through
 * the cache field.
 */
package com.soldabex.safe.sdk.internal;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;

import java.io.File;

/**
 * Sets and loads images keyed by item type; its static calls are the bitmap cache (图片加载类).
 */
public interface ImageLoader {

    void setImageUri(final String itemType, Uri imageUri);

    Bitmap loadBitmap(String itemType);

    /**
     * Interface fields are implicitly public, static and final, so this holds the same instance
     * that remove and evict call directly.
     */
    Cache<CacheKey, Bitmap> cache = BitmapCache.instance;


    /**
     * 将图片缓存到指定缓存键
     */
    static void put(@NonNull CacheKey key, Bitmap bitmap) {
        ImageLoader.cache.put(key, bitmap);
    }

    /**
     * 是否包含有指定缓存键
     */
    static boolean contains(@NonNull CacheKey key) {
        // Presence is judged by a non-null get, so a key whose lookup yields null counts as
        // absent.
        return ImageLoader.cache.get(key) != null;
    }

    /**
     * 获取指定缓存键对应的图片
     */
    static Bitmap get(@NonNull CacheKey key) {
        return ImageLoader.cache.get(key);
    }


    static void remove(@NonNull CacheKey key) {
        BitmapCache.instance.remove(key);
    }

    static void evict(@NonNull CacheKey key) {
        BitmapCache.instance.evict(key);
    }

    /**
     * 根据url创建缓存键
     */
    static CacheKey forUrl(@NonNull String url) {
        // forUrl passes false and forUrlCached passes true as the ScopedKey flag for the same URL.
        return new CacheKeys.ScopedKey(url, false);
    }

    static CacheKey forUrlCached(@NonNull String url) {
        return new CacheKeys.ScopedKey(url, true);
    }

    /**
     * 通过指定资源包构造缓存键
     */
    static CacheKey forResource(@NonNull String pkg) {
        return new CacheKeys.PackageKey(pkg);
    }


    /**
     * 通过指定文件构造缓存键
     */
    static CacheKey forFile(@NonNull File file) {
        return new CacheKeys.ApkKey(file);
    }

    /**
     * 根据assets文件目录下文件路径构造缓存键
     *
     * @param file assets下文件名路径
     */
    static CacheKey forAsset(@NonNull String file) {
        return new CacheKeys.FileKey(file);
    }

    /**
     * 用于带有回调的缓存键构建
     */
    static CacheKey forUrlWithCallback(@NonNull String url, ImageLoadListener listener) {
        return new CacheKeys.RequestKey(url, listener);
    }

    /**
     * 根据网络路径及指定尺寸构造带有回调的缓存键
     */
    static CacheKey forUrlResized(@NonNull String url, int w, int h, ImageLoadListener listener) {
        // Adds a width and height to the URL and listener, using the four-argument RequestKey
        // constructor.
        return new CacheKeys.RequestKey(url, w, h, listener);
    }


    /**
     * 根据lookupKey构造缓存键，为空时返回null
     */
    static CacheKey forPath(@NonNull String lookupKey) {
        // An empty lookup key gives the caller null back, not a key; a null argument throws
        // NullPointerException on length().
        return lookupKey.length() == 0 ? null : new CacheKeys.ContactKey(lookupKey);
    }
}
