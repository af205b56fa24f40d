package com.belroto.utils.comm.interstitial;

import android.view.View;

import com.belroto.utils.comm.ZXFAD;
import com.belroto.utils.comm.ZXFADListener;

/**
 * For an interstitial shown outside an Activity: the host makes the clickers and holds the view.
 */
public interface IZXFInterstitialListener extends ZXFADListener {
	View.OnClickListener generateAdClicker(ZXFAD ad);
	View.OnClickListener generateCancelClicker(ZXFAD ad);
	void generateInterstitialView(View view);
}
