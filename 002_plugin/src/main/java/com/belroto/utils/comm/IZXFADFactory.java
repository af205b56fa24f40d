package com.belroto.utils.comm;

import android.content.Context;

import com.belroto.utils.comm.banner.IZXFB;
import com.belroto.utils.comm.feeds.IADProvider;
import com.belroto.utils.comm.icon.IADIcon;
import com.belroto.utils.comm.interstitial.IZXFInterstitialHelper;
import com.belroto.utils.comm.splash.IZXFSplash;
import com.belroto.utils.comm.web.IZXFBrowser;

import java.util.Map;

/**
 * What the ad plugin makes for the host: one helper per kind of ad.
 */
public interface IZXFADFactory {
	IZXFB getBannerView(Context context, Map<String, Object> data);
	IADProvider getADModelProvider(Map<String, Object> preLoadedAdMap);
	IZXFSplash getSplashHelper(Context context, Map<String, Object> data);
	IZXFInterstitialHelper getInterstitialHelper(Context context, Map<String, Object> data);
	IZXFBrowser getBrowserHelper(Context context);
	IADIcon getIconHelper(Context context, Map<String, Object> preLoadedAdMap);
}
