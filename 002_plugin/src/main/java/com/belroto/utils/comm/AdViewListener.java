package com.belroto.utils.comm;

import android.view.View;

/**
 * Listener of a banner view (see banner.ZXFBannerView).
 */
public interface AdViewListener {
	void onAdFailed(String msg, int code, String detail);
	void onAdOpen();
	void onAdView(View view, String adId);
	void onAdClose();
	void onAdFinish();
	void onAdSwitch();
	void onAdReady();
}
