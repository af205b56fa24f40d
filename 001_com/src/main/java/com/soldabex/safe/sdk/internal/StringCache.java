/*
 * Process-wide LRU mapping strings to strings, with no loading on a miss, so get simply returns
 * null for an absent key. Its contents are dropped whenever the CallbackDispatcher fires and
 * whenever phone contact data changes.
 */
package com.soldabex.safe.sdk.internal;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.provider.ContactsContract;
import android.support.v4.util.LruCache;

public final class StringCache implements Cache<String, String>
{

    public static final StringCache instance = new StringCache();

    /**
     * Capacity is 50 entries, since LruCache counts each entry as 1 when sizeOf is not overridden.
     */
    LruCache<String, String> cache = new LruCache<String, String>(50);

    private StringCache()
    {
        CallbackDispatcher.Holder.get().register(new Callback2()
        {
            @Override
            public void invoke()
            {
                cache.evictAll();
            }
        });
        // Contact changes invalidate all cached entries
        ContentResolver cr = SdkEnvironment.getContext().getContentResolver();
        // notifyForDescendants is true, so changes to individual phone rows below this URI also
        // clear the cache, and deliverSelfNotifications lets this process's own edits trigger it.
        cr.registerContentObserver(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, true, new ContentObserver(null)
        {
            @Override
            public void onChange(boolean selfChange)
            {
                cache.evictAll();
            }

            @Override
            public boolean deliverSelfNotifications()
            {
                return true;
            }
        });
    }

    private String getCached(String key)
    {
        return cache.get(key);
    }

    private void putCached(String key, String value)
    {
        cache.put(key, value);
    }

    private void removeCached(String key)
    {
        cache.remove(key);
    }

    @Override
    public void clear()
    {
        cache.evictAll();
    }

    @Override
    public String get(String key)
    {
        return getCached(key);
    }

    @Override
    public void put(String key, String value)
    {
        putCached(key, value);
    }

    @Override
    public void remove(String key)
    {
        removeCached(key);
    }
}
