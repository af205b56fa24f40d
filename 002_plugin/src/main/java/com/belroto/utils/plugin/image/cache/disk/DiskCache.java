package com.belroto.utils.plugin.image.cache.disk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Keeps downloaded images as files in a directory; the oldest go when the size limit is passed.
 */
public class DiskCache {

	private final File dir;
	private long maxSize = Long.MAX_VALUE;

	public DiskCache(File dir) {
		this.dir = dir;
	}

	public void setMaxSize(long maxSize) {
		this.maxSize = maxSize;
	}

	private File fileOf(String uri) {
		return new File(dir, Integer.toHexString(uri.hashCode()) + "_" + uri.length());
	}

	public File get(String uri) {
		File f = fileOf(uri);
		return f.exists() ? f : null;
	}

	public synchronized void put(String uri, byte[] data) throws IOException {
		if (!dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(fileOf(uri));
		try {
			out.write(data);
		} finally {
			out.close();
		}
		trim();
	}

	private void trim() {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		long total = 0;
		for (File f : files) {
			total += f.length();
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		for (int i = 0; i < files.length && total > maxSize; i++) {
			total -= files[i].length();
			files[i].delete();
		}
	}
}
