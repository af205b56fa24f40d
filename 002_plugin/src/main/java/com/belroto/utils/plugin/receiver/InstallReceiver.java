package com.belroto.utils.plugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belroto.utils.plugin.net.AdDetail;
import com.belroto.utils.plugin.net.DownloadStarter;

/**
 * Reports the install of an app that an ad downloaded.
 */
public class InstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || intent.getData() == null) {
			return;
		}
		String pkg = intent.getData().getSchemeSpecificPart();
		AdDetail detail;
		synchronized (DownloadStarter.INSTALLS) {
			detail = DownloadStarter.INSTALLS.remove(pkg);
		}
		if (detail != null) {
			detail.exposureInstalled();
		}
	}
}
