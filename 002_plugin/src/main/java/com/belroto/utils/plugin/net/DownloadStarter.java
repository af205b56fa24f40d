package com.belroto.utils.plugin.net;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.belroto.utils.comm.PM;
import com.belroto.utils.comm.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the download of a download ad's app with the system DownloadManager.
 */
public class DownloadStarter {

	/** Downloads in progress: download id to its ad. */
	public static final Map<Long, AdDetail> DOWNLOADS = new HashMap<Long, AdDetail>();

	/** Finished downloads waiting for install: package name to its ad. */
	public static final Map<String, AdDetail> INSTALLS = new HashMap<String, AdDetail>();

	public long startDownload(AdDetail adDetail, String url) {
		Context context = PM.getInstance().getApplicationContext();
		try {
			DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
			request.setTitle(adDetail.getTitle());
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			request.setMimeType("application/vnd.android.package-archive");
			long id = dm.enqueue(request);
			synchronized (DOWNLOADS) {
				DOWNLOADS.put(id, adDetail);
			}
			return id;
		} catch (Exception e) {
			LogUtils.e("ZXF_ADSDK_TAG", "download failed: " + e);
			return -1;
		}
	}
}
