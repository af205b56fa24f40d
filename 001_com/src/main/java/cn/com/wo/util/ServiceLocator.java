package cn.com.wo.util;

import android.content.Context;

/**
 * The network check under the name the password-reset screen calls it; see
 * {@link NetworkUtils#isNetworkAvailable(Context)}.
 */
public class ServiceLocator {

	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtils.isNetworkAvailable(context);
	}
}
