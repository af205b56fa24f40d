package com.belroto.utils.comm.banner;

import android.view.ViewGroup;

import com.belroto.utils.comm.ZXFADListener;

import java.util.Map;

/**
 * A banner: loads one ad into its container, or plays (refreshes) ads on a period.
 */
public interface IZXFB {
	void bindAD(ViewGroup container);
	void loadAd(Map<String, Object> params);
	void setAdListener(ZXFADListener adListener);
	void startPlay(Map<String, Object> params);
	void stopPlay();
	void onPause();
	void onResume();
	void onDestroy();
}
