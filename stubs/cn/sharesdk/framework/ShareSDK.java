package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for ShareSDK's entry class (cn.sharesdk.framework), which no registry serves. There is
 * no SDK to start; sharing goes through the system share sheet (see OnekeyShare).
 */
public final class ShareSDK {
	private static Context appContext;

	private ShareSDK() {
	}

	public static void initSDK(Context context) {
		appContext = context.getApplicationContext();
	}

	static Context getContext() {
		return appContext;
	}
}
