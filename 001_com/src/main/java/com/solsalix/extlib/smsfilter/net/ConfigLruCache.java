package com.solsalix.extlib.smsfilter.net;

import android.util.LruCache;

import com.solsalix.extlib.smsfilter.data.CompanyConfig;

/**
 * In-memory cache of company details by number, bounded by their approximate size in bytes.
 */
public class ConfigLruCache extends LruCache<String, CompanyConfig> {
    ConfigLruCache(LoadVIPTask task, int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, CompanyConfig value) {
        return 2 * (key.length() + value.toString().length());
    }
}
