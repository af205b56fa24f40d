package com.belroto.utils.comm.splash;

import android.view.ViewGroup;

/**
 * Splash ads: fetch one and show it in a container.
 */
public interface IZXFSplash {
	void fetchAndShowIn(ViewGroup container, ZXFSplashADListener listener);
	void onDestroy();
}
