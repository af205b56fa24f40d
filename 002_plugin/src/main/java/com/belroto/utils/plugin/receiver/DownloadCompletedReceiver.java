package com.belroto.utils.plugin.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belroto.utils.plugin.net.AdDetail;
import com.belroto.utils.plugin.net.DownloadStarter;

/**
 * When an ad's app download is complete: opens the installer and waits for the install.
 */
public class DownloadCompletedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		AdDetail detail;
		synchronized (DownloadStarter.DOWNLOADS) {
			detail = DownloadStarter.DOWNLOADS.remove(id);
		}
		if (detail == null) {
			return;
		}
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = dm.getUriForDownloadedFile(id);
		if (uri == null) {
			return;
		}
		if (detail.getApp_package() != null) {
			synchronized (DownloadStarter.INSTALLS) {
				DownloadStarter.INSTALLS.put(detail.getApp_package(), detail);
			}
		}
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(uri, "application/vnd.android.package-archive");
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(install);
	}
}
