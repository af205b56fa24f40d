package com.belroto.utils.plugin.net;

import android.os.Handler;
import android.os.Looper;

import com.belroto.utils.comm.ZXFAD;
import com.belroto.utils.comm.utils.LogUtils;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One ad request to the ad server; the parsed answer goes to the listener.
 */
public class AdRequest implements Runnable {

	/** Ad server address (scheme://host:port); when set it replaces the one in the request URL. */
	public static String serverUrl;

	private final String url;
	private final Map<String, String> params;
	private final int adType;
	private AdListener listener;

	public AdRequest(String url, Map<String, String> params, int adType) {
		this.url = url;
		this.params = params;
		this.adType = adType;
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	String buildUrl() throws Exception {
		String base = url;
		if (serverUrl != null) {
			URL u = new URL(url);
			base = serverUrl + u.getPath();
		}
		StringBuilder sb = new StringBuilder(base);
		sb.append("?adtype=").append(adType);
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (e.getValue() != null) {
					sb.append('&').append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
			}
		}
		return sb.toString();
	}

	@Override
	public void run() {
		try {
			String requestUrl = buildUrl();
			LogUtils.d("AD request: " + requestUrl);
			HttpURLConnection conn = (HttpURLConnection) new URL(requestUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				fail("Http code " + conn.getResponseCode(), null);
				return;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			conn.disconnect();
			AdModel model = new Gson().fromJson(out.toString("UTF-8"), AdModel.class);
			if (model == null || !"0".equals(model.getRet()) || model.getAdInfos() == null
					|| model.getAdInfos().isEmpty()) {
				fail("No AD, ret=" + (model == null ? null : model.getRet()), null);
				return;
			}
			final List<ZXFAD> ads = new ArrayList<ZXFAD>();
			for (AdDetail detail : model.getAdInfos()) {
				ads.add(new AdBean(detail));
			}
			deliver(new Runnable() {
				@Override
				public void run() {
					if (listener instanceof AdRequestAdapter) {
						((AdRequestAdapter) listener).onAdsReceived(ads);
					} else if (listener != null) {
						listener.onRequestADSuccess((AdBean) ads.get(0));
					}
				}
			});
		} catch (Exception e) {
			fail(e.getMessage(), e);
		}
	}

	private void fail(final String msg, final Exception e) {
		deliver(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRequestADFail(msg, e);
				}
			}
		});
	}

	private void deliver(Runnable r) {
		if (listener != null && listener.runOnMainThread()) {
			new Handler(Looper.getMainLooper()).post(r);
		} else {
			r.run();
		}
	}
}
