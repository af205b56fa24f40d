package com.belroto.utils.plugin.image.core;

import android.graphics.Bitmap;

import com.belroto.utils.plugin.image.core.cache.MemoryCache;

/**
 * Builder of DisplayImageOptions.
 */
public class DisplayImageOptionsBuilder {

	Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	boolean cacheInMemory;
	boolean cacheOnDisk;
	MemoryCache memoryCache;

	public DisplayImageOptionsBuilder bitmapConfig(Bitmap.Config config) {
		this.bitmapConfig = config;
		return this;
	}

	public DisplayImageOptionsBuilder cacheInMemory(boolean cache) {
		this.cacheInMemory = cache;
		return this;
	}

	public DisplayImageOptionsBuilder cacheOnDisk(boolean cache) {
		this.cacheOnDisk = cache;
		return this;
	}

	public DisplayImageOptionsBuilder memoryCache(MemoryCache memoryCache) {
		this.memoryCache = memoryCache;
		return this;
	}

	public DisplayImageOptions build() {
		return new DisplayImageOptions(this);
	}
}
