package com.belroto.utils.plugin.image.core;

import android.graphics.Bitmap;

import com.belroto.utils.plugin.image.core.cache.MemoryCache;

/**
 * How one image is decoded and cached.
 */
public class DisplayImageOptions {

	final Bitmap.Config bitmapConfig;
	final boolean cacheInMemory;
	final boolean cacheOnDisk;
	final MemoryCache memoryCache;

	DisplayImageOptions(DisplayImageOptionsBuilder b) {
		bitmapConfig = b.bitmapConfig;
		cacheInMemory = b.cacheInMemory;
		cacheOnDisk = b.cacheOnDisk;
		memoryCache = b.memoryCache;
	}
}
