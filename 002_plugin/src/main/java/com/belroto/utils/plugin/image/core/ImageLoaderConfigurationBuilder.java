package com.belroto.utils.plugin.image.core;

import android.content.Context;

import com.belroto.utils.plugin.image.cache.disk.DiskCache;
import com.belroto.utils.plugin.image.core.config.QueueProcessingType;
import com.belroto.utils.plugin.image.core.download.ImageDownloader;

/**
 * Builder of ImageLoaderConfiguration.
 */
public class ImageLoaderConfigurationBuilder {

	final Context context;
	int threadPoolSize = 3;
	int maxImageWidth;
	int maxImageHeight;
	QueueProcessingType queueProcessingType = QueueProcessingType.FIFO;
	DiskCache diskCache;
	long diskCacheSize;
	ImageDownloader imageDownloader;
	DisplayImageOptions defaultOptions;

	public ImageLoaderConfigurationBuilder(Context context) {
		this.context = context.getApplicationContext();
	}

	public ImageLoaderConfigurationBuilder threadPoolSize(int size) {
		this.threadPoolSize = size;
		return this;
	}

	public ImageLoaderConfigurationBuilder maxImageSize(int width, int height) {
		this.maxImageWidth = width;
		this.maxImageHeight = height;
		return this;
	}

	public ImageLoaderConfigurationBuilder queueProcessingType(QueueProcessingType type) {
		this.queueProcessingType = type;
		return this;
	}

	public ImageLoaderConfigurationBuilder diskCache(DiskCache diskCache) {
		this.diskCache = diskCache;
		return this;
	}

	public ImageLoaderConfigurationBuilder diskCacheSize(long size) {
		this.diskCacheSize = size;
		return this;
	}

	public ImageLoaderConfigurationBuilder imageDownloader(ImageDownloader downloader) {
		this.imageDownloader = downloader;
		return this;
	}

	public ImageLoaderConfigurationBuilder defaultDisplayImageOptions(DisplayImageOptions options) {
		this.defaultOptions = options;
		return this;
	}

	public ImageLoaderConfiguration build() {
		return new ImageLoaderConfiguration(this);
	}
}
