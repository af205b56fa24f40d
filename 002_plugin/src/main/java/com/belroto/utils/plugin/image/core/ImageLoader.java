/*
 * Process-wide singleton that loads image bytes and decodes them on a fixed-size thread pool. init
 * must run once before any load; later init calls are ignored. Each request goes through load,
 * which answers from the memory cache when it can. Otherwise a worker reads bytes from the disk
 * cache or the downloader, downsamples while decoding, caches the bitmap and posts the result or
 * error back through mainHandler.
 */
package com.belroto.utils.plugin.image.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.belroto.utils.plugin.image.core.config.QueueProcessingType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads images (network, assets, files) off the main thread, with memory and disk caches, and
 * shows them in ImageViews or hands them to a listener.
 */
public class ImageLoader {

	private static ImageLoader instance;

	private ImageLoaderConfiguration config;
	private ExecutorService executor;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public synchronized boolean isInited() {
		return config != null;
	}

	public synchronized void init(ImageLoaderConfiguration config) {
		if (this.config != null) {
			return;
		}
		this.config = config;
		// For LIFO the deque's offer inserts at the head, so idle workers take the newest request
		// first.
		BlockingQueue<Runnable> queue = config.queueProcessingType == QueueProcessingType.LIFO
				? new LinkedBlockingDeque<Runnable>() {
					@Override
					public boolean offer(Runnable r) {
						return offerFirst(r);
					}
				}
				: new LinkedBlockingQueue<Runnable>();
		// Core and max size are equal and the queue is unbounded, so the pool stays at
		// threadPoolSize threads.
		executor = new ThreadPoolExecutor(config.threadPoolSize, config.threadPoolSize, 0L, TimeUnit.MILLISECONDS,
				queue);
	}

	public void displayImage(String uri, ImageView view) {
		display(uri, view, null);
	}

	public void displayImage(String uri, ImageView view, DisplayImageOptions options) {
		display(uri, view, options);
	}

	public void display(String uri, ImageView view) {
		display(uri, view, null);
	}

	public void display(String uri, final ImageView view, DisplayImageOptions options) {
		// The tag holds the latest uri for this view. If the view is reused before an older load
		// finishes, the check in onLoadingComplete drops the stale bitmap.
		view.setTag(uri);
		final String key = uri;
		load(uri, options, new ImageListener() {
			@Override
			public void onLoadingComplete(Bitmap bitmap) {
				if (key != null && key.equals(view.getTag())) {
					view.setImageBitmap(bitmap);
				}
			}

			// Failures leave the view's current image unchanged.
			@Override
			public void onLoadingFail(String errorMsg) {
			}
		});
	}

	public void display(String uri, ImageListener listener) {
		load(uri, null, listener);
	}

	private void load(final String uri, DisplayImageOptions options, final ImageListener listener) {
		// These early failures, like memory-cache hits, reach the listener synchronously on the
		// caller's thread, not through mainHandler.
		if (uri == null || uri.length() == 0) {
			listener.onLoadingFail("Empty image uri");
			return;
		}
		if (config == null) {
			listener.onLoadingFail("ImageLoader is not inited");
			return;
		}
		final DisplayImageOptions opts = options != null ? options : config.defaultOptions;
		if (opts.cacheInMemory && opts.memoryCache != null) {
			Bitmap cached = opts.memoryCache.get(uri);
			if (cached != null && !cached.isRecycled()) {
				listener.onLoadingComplete(cached);
				return;
			}
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final Bitmap bitmap = decode(loadBytes(uri, opts), opts);
					// decodeByteArray returns null for undecodable data. Throwing here routes that
					// case into the same posted failure path as I/O errors.
					if (bitmap == null) {
						throw new IOException("Cannot decode " + uri);
					}
					if (opts.cacheInMemory && opts.memoryCache != null) {
						opts.memoryCache.put(uri, bitmap);
					}
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onLoadingComplete(bitmap);
						}
					});
				} catch (final Exception e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							// String.valueOf turns a null exception message into the text "null".
							listener.onLoadingFail(String.valueOf(e.getMessage()));
						}
					});
				}
			}
		});
	}

	private byte[] loadBytes(String uri, DisplayImageOptions opts) throws IOException {
		// A disk-cache file is preferred, and only a miss goes to the downloader.
		File cached = config.diskCache != null ? config.diskCache.get(uri) : null;
		InputStream in = cached != null ? new FileInputStream(cached) : config.imageDownloader.getStream(uri);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		byte[] data = out.toByteArray();
		// Only fresh downloads of uris starting with "http" are written to disk, so a cache hit is
		// not rewritten.
		if (cached == null && opts.cacheOnDisk && config.diskCache != null && uri.startsWith("http")) {
			config.diskCache.put(uri, data);
		}
		return data;
	}

	private Bitmap decode(byte[] data, DisplayImageOptions opts) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// The first pass reads only the dimensions, without allocating pixels.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, o);
		int sample = 1;
		if (config.maxImageWidth > 0 && config.maxImageHeight > 0) {
			// The sample doubles while halving once more would still reach the limit in either
			// dimension. For example, 4000x3000 with limits 1000x1000 gives sample 4 and a
			// 1000x750 result.
			while (o.outWidth / (sample * 2) >= config.maxImageWidth
					|| o.outHeight / (sample * 2) >= config.maxImageHeight) {
				sample *= 2;
			}
		}
		// A fresh Options object clears inJustDecodeBounds, so this pass returns real pixels.
		o = new BitmapFactory.Options();
		o.inSampleSize = sample;
		o.inPreferredConfig = opts.bitmapConfig;
		return BitmapFactory.decodeByteArray(data, 0, data.length, o);
	}
}
