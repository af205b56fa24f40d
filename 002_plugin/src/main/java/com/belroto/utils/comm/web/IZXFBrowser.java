package com.belroto.utils.comm.web;

import android.content.Context;

/**
 * Opens a page of an ad.
 */
public interface IZXFBrowser {
	void openUrl(Context context, String url);
}
