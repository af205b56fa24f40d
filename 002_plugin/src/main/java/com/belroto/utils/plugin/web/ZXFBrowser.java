package com.belroto.utils.plugin.web;

import android.content.Context;
import android.content.Intent;

import com.belroto.utils.comm.web.IZXFBrowser;
import com.belroto.utils.comm.web.ZXFWebActivity;

/**
 * Opens pages in the SDK's web activity.
 */
public class ZXFBrowser implements IZXFBrowser {

	@Override
	public void openUrl(Context context, String url) {
		Intent intent = new Intent(context, ZXFWebActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(ZXFWebActivity.EXTRA_URL, url);
		context.startActivity(intent);
	}
}
