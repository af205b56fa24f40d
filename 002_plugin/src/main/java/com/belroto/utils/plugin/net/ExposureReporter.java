package com.belroto.utils.plugin.net;

import com.belroto.utils.comm.utils.LogUtils;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one report (exposure, click, download...) to its monitor URL.
 */
public class ExposureReporter implements Runnable {

	private final String url;
	private final String type;

	public ExposureReporter(String url, String type) {
		this.url = url;
		this.type = type;
	}

	@Override
	public void run() {
		if (url == null || url.length() == 0) {
			return;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			int code = conn.getResponseCode();
			conn.disconnect();
			LogUtils.d(type + " report " + code + " " + url);
		} catch (Exception e) {
			LogUtils.e("ZXF_ADSDK_TAG", type + " report failed: " + e);
		}
	}
}
