/*
 * Static entry point to the shared DrawableCache: createKey builds a ScopedKey for the current
 * skin, and getDrawable resolves it, loading and caching the drawable on a miss.
 */
package com.soldabex.safe.sdk.internal;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

public final class IconLoader
{

    private static final Cache<CacheKey, Drawable> drawableCache = DrawableCache.instance;

    private IconLoader()
    {
    }

    private static void putDrawable(@NonNull CacheKey key, Drawable value)
    {
        drawableCache.put(key, value);
    }

    private static boolean containsDrawable(@NonNull CacheKey key)
    {
        // Because get loads on a miss, this check can itself load and cache the drawable.
        return drawableCache.get(key) != null;
    }

    public static Drawable getDrawable(@NonNull CacheKey key)
    {
        return drawableCache.get(key);
    }

    private static synchronized void evictDrawable(@NonNull CacheKey key)
    {
        DrawableCache.instance.removeDrawable(key);
    }

    public static CacheKey createKey(@NonNull String name)
    {
        return new CacheKeys.ScopedKey(name, false);
    }

    private static CacheKey createAppKey(@NonNull String name)
    {
        return new CacheKeys.ScopedKey(name, true);
    }
}
