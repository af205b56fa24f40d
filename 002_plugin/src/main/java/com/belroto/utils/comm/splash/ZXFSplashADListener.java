package com.belroto.utils.comm.splash;

import android.view.View;

import com.belroto.utils.comm.ZXFADListener;

/**
 * Listener of a splash ad; may give a skip view to lay over the ad.
 */
public interface ZXFSplashADListener extends ZXFADListener {
	View generateSkipView();
}
