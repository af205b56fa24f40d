package com.belroto.utils.comm.interstitial;

import android.content.Context;

import com.belroto.utils.comm.ZXFADListener;

import java.util.Map;

/**
 * Interstitial ads: prepare (request) and show.
 */
public interface IZXFInterstitialHelper {
	void prepare(Map<String, Object> adParams, ZXFADListener listener);
	void showWithBackground(Context context);
	void show(Context context);
	void show();
	void closeAD();
	void onDestroy();
}
