package com.belroto.utils.plugin.image.core.download;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens an image by URI: http(s)://, assets:// or file://.
 */
public class ImageDownloader {

	private final Context context;

	public ImageDownloader(Context context) {
		this.context = context;
	}

	public InputStream getStream(String uri) throws IOException {
		if (uri.startsWith("assets://")) {
			return context.getAssets().open(uri.substring("assets://".length()));
		}
		if (uri.startsWith("file://")) {
			return new FileInputStream(uri.substring("file://".length()));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		return conn.getInputStream();
	}
}
