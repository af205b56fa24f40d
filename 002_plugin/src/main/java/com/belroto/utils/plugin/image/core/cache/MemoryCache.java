package com.belroto.utils.plugin.image.core.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Keeps up to maxCount decoded images in memory, least recently used dropped first.
 */
public class MemoryCache {

	private final LruCache<String, Bitmap> cache;

	public MemoryCache(int maxCount) {
		cache = new LruCache<String, Bitmap>(maxCount);
	}

	public Bitmap get(String key) {
		return cache.get(key);
	}

	public void put(String key, Bitmap bitmap) {
		cache.put(key, bitmap);
	}
}
