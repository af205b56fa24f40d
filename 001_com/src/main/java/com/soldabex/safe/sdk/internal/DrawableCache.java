/*
 * Keeps one process-wide LRU of skin drawables and loads them on a miss. get runs through the
 * synchronized getOrLoad, so a load and its put happen under the instance monitor, the put
 * re-entering that same lock. Only ScopedKey misses are loaded, from the default skin when
 * appScoped is set and from the current skin otherwise. Any other key type, or a drawable the skin
 * lacks, returns null without being cached, so it is looked up again on each call.
 */
package com.soldabex.safe.sdk.internal;

import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

/**
 * An implementation of a {@link Cache} using a {@link LruCache} for storing keyed {@link Drawable}'s.
 * Each entry counts as {@code 1} towards the cache size, and a {@link Callback2} registered with the
 * {@link CallbackDispatcher} clears the cache.
 */
final class DrawableCache implements Cache<CacheKey, Drawable>
{
    protected static final DrawableCache instance = new DrawableCache();

    /**
     * Holds at most 40 drawables, so the 41st put drops the least recently used one.
     */
    LruCache<CacheKey, Drawable> cache = new LruCache<CacheKey, Drawable>(40)
    {
        @Override
        protected int sizeOf(CacheKey key, Drawable value)
        {
            return unitSize();
        }

        private int unitSize()
        {
            return 1;
        }
    };

    private DrawableCache()
    {
        CallbackDispatcher.Holder.get().register(new Callback2()
        {
            @Override
            public void invoke()
            {
                cache.evictAll();
            }
        });
    }

    private synchronized Drawable getOrLoad(CacheKey key)
    {
        Drawable drawable = cache.get(key);
        return drawable == null ? loadDrawable(key) : drawable;
    }

    private synchronized void putDrawable(CacheKey key, Drawable val)
    {
        cache.put(key, val);
    }

    public synchronized void removeDrawable(CacheKey key)
    {
        cache.remove(key);
    }

    @Override
    public void clear()
    {
        cache.evictAll();
    }

    @Override
    public Drawable get(CacheKey key)
    {
        return getOrLoad(key);
    }

    @Override
    public void put(CacheKey key, Drawable value)
    {
        putDrawable(key, value);
    }

    @Override
    public void remove(CacheKey key)
    {
        removeDrawable(key);
    }

    private Drawable loadDrawable(CacheKey key)
    {
        Drawable drawable = null;
        try
        {
            if (key instanceof CacheKeys.ScopedKey)
            {
                if (((CacheKeys.ScopedKey) key).appScoped)
                {
                    drawable = ThemeManager.getDefaultSkin()
                            .getDrawable(((CacheKeys.ScopedKey) key).name);
                }
                else
                {
                    drawable = ThemeManager.getSkin().getDrawable(((CacheKeys.ScopedKey) key).name);
                }
            }

            if (drawable != null)
            {
                putDrawable(key, drawable);
            }
        }
        catch (Throwable t)
        {
            // Any failure, including an OutOfMemoryError, is logged and becomes a null result
            // instead of reaching the caller.
            t.printStackTrace();
            drawable = null;
        }
        return drawable;
    }
}
