package com.belroto.utils.comm;

/**
 * Callbacks of one ad request and of the ad's view.
 */
public interface ZXFADListener {
	void onReceiveAD();
	void onNoAD(String msg, Exception e);
	void onUnsupportNativeAdType(ZXFAD ad);
	void onImgPrepared();
	void onImgLoadFail();
	void onADClicked();
	void onADDismiss();
}
