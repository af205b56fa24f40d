package com.belroto.utils.plugin.net;

import com.belroto.utils.comm.utils.LogUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Click of a two-step download ad: the click URL answers with the real download link
 * (data.dstlink), which is then downloaded.
 */
public class ClickReporter implements Runnable {

	private final String clickUrl;
	private final String pointStr;
	private final AdDetail adDetail;

	public ClickReporter(String clickUrl, String pointStr, AdDetail adDetail) {
		this.clickUrl = clickUrl;
		this.pointStr = pointStr;
		this.adDetail = adDetail;
	}

	@Override
	public void run() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(clickUrl + (pointStr == null ? "" : pointStr))
					.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			conn.disconnect();
			JSONObject data = new JSONObject(out.toString("UTF-8")).optJSONObject("data");
			if (data != null && data.optString("dstlink").length() > 0) {
				new DownloadStarter().startDownload(adDetail, data.optString("dstlink"));
				adDetail.exposureStartDownload();
			}
		} catch (Exception e) {
			LogUtils.e("ZXF_ADSDK_TAG", "click report failed: " + e);
		}
	}
}
