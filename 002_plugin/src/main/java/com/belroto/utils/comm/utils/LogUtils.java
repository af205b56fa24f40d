package com.belroto.utils.comm.utils;

import android.util.Log;

/**
 * Log of the ad SDK.
 */
public class LogUtils {

	private static final String TAG = "ZXF_ADSDK_TAG";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
