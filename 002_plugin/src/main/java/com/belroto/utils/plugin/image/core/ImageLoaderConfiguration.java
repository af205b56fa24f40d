package com.belroto.utils.plugin.image.core;

import com.belroto.utils.plugin.image.cache.disk.DiskCache;
import com.belroto.utils.plugin.image.core.config.QueueProcessingType;
import com.belroto.utils.plugin.image.core.download.ImageDownloader;

/**
 * Settings of the ImageLoader.
 */
public class ImageLoaderConfiguration {

	final int threadPoolSize;
	final int maxImageWidth;
	final int maxImageHeight;
	final QueueProcessingType queueProcessingType;
	final DiskCache diskCache;
	final ImageDownloader imageDownloader;
	final DisplayImageOptions defaultOptions;

	ImageLoaderConfiguration(ImageLoaderConfigurationBuilder b) {
		threadPoolSize = b.threadPoolSize;
		maxImageWidth = b.maxImageWidth;
		maxImageHeight = b.maxImageHeight;
		queueProcessingType = b.queueProcessingType;
		diskCache = b.diskCache;
		if (diskCache != null && b.diskCacheSize > 0) {
			diskCache.setMaxSize(b.diskCacheSize);
		}
		imageDownloader = b.imageDownloader != null ? b.imageDownloader : new ImageDownloader(b.context);
		defaultOptions = b.defaultOptions != null ? b.defaultOptions : new DisplayImageOptionsBuilder().build();
	}
}
