/*
 * Holds a process-wide LRU of bitmaps keyed by CacheKey, bounded in bytes, and fills it on demand.
 * get treats a missing or recycled entry as a miss and calls loadBitmap, which picks a
 * BitmapLoader method by the key's concrete class and stores any non-null result through put. When
 * loading throws, it fires the CallbackDispatcher, whose registered callbacks include this cache's
 * own evictAll, requests garbage collection and tries again. All access except clear goes through
 * the instance monitor.
 */
package com.soldabex.safe.sdk.internal;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class BitmapCache implements Cache<CacheKey, Bitmap>
{
    protected static final BitmapCache instance = new BitmapCache();

    /**
     * Budget in bytes is the smaller of 8 MiB and an eighth of the heap, so a 32 MiB heap gets 4
     * MiB; the value stays within int range for the cast.
     */
    private long maxSize = Math.min(8 * 1024 * 1024, Runtime.getRuntime().maxMemory() / 8);

    LruCache<CacheKey, Bitmap> cache = new LruCache<CacheKey, Bitmap>((int)maxSize)
    {
        @Override
        protected int sizeOf(CacheKey key, Bitmap value)
        {
            return sizeOfBitmap(value);
        }

        @Override
        protected void entryRemoved(boolean evicted, CacheKey key, Bitmap oldValue, Bitmap newValue)
        {
            super.entryRemoved(evicted, key, oldValue, newValue);
        }

        private int sizeOfBitmap(Bitmap bitmap)
        {
            // Counts the pixel buffer: a 100x100 ARGB_8888 bitmap has 400 row bytes times 100
            // rows, or 40,000 bytes.
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    };

    private BitmapCache()
    {
        // Registered once in the private constructor, so a memory-pressure dispatch empties this
        // cache along with the others.
        CallbackDispatcher.Holder.get().register(new Callback2()
        {
            @Override
            public void invoke()
            {
                cache.evictAll();
            }
        });
    }

    @Override
    public synchronized Bitmap get(CacheKey key)
    {
        Bitmap bitmap = cache.get(key);
        return bitmap == null || bitmap.isRecycled() ? loadBitmap(key, 0) : bitmap;
    }


    @Override
    public synchronized void put(CacheKey key, Bitmap value)
    {
        cache.put(key, value);
    }

    @Override
    public synchronized void remove(CacheKey key)
    {
        cache.remove(key);
    }

    public synchronized void evict(CacheKey key)
    {
        // Unlike remove, evict also recycles the bitmap, so callers must not keep using an
        // instance they evict.
        Bitmap bitmap = cache.remove(key);
        if (bitmap != null && !bitmap.isRecycled())
        {
            try
            {
                bitmap.recycle();
            }
            catch (Exception ignored)
            {
                ignored.printStackTrace();
            }
        }
    }

    @Override
    public void clear()
    {
        cache.evictAll();
    }

    // Loads the bitmap for the key, retrying once after freeing memory on failure
    private Bitmap loadBitmap(CacheKey key, int retry)
    {
        Bitmap bitmap = null;
        // retry reaches 2 only after two failed attempts, so at most two loads run per get.
        if (retry == 2)
            return bitmap;

        try
        {
            Bitmap loaded = null;
            if (key instanceof CacheKeys.ApkKey)
            {
                loaded = BitmapLoader.getApkIcon(((CacheKeys.ApkKey)key).apkPath);

            }
            else if (key instanceof CacheKeys.PackageKey)
            {
                loaded = BitmapLoader.getPackageIcon(((CacheKeys.PackageKey)key).packageName);
            }
            else if (key instanceof CacheKeys.ScopedKey)
            {
                loaded = BitmapLoader.getResourceIcon(((CacheKeys.ScopedKey)key).appScoped,
                        ((CacheKeys.ScopedKey)key).name);
            }
            else if (key instanceof CacheKeys.RequestKey)
            {
                // Unless the disk cache already has the image, this returns null while the network
                // fetch is pending, so get returns null too and the bitmap arrives later through
                // the key's listener.
                loaded = BitmapLoader.loadFromRequest((CacheKeys.RequestKey)key);
            }
            else if (key instanceof CacheKeys.ContactKey)
            {
                loaded = BitmapLoader.getContactPhoto(((CacheKeys.ContactKey)key).value);
            }
            else if (key instanceof CacheKeys.FileKey)
            {
                loaded = BitmapLoader.loadFileBitmap(((CacheKeys.FileKey)key).filePath);
            }

            if (loaded != null)
            {
                put(key, loaded);
            }
            bitmap = loaded;
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            CallbackDispatcher.Holder.get().dispatch();
            System.gc();
            bitmap = loadBitmap(key, retry + 1);
        }
        return bitmap;
    }

}
