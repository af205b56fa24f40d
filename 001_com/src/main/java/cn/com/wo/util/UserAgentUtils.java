package cn.com.wo.util;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

/**
 * The User-Agent that the ad requests send: the system web view's, or the Java one when it can't
 * be read.
 */
public class UserAgentUtils {

	public static String getUserAgent(Context context) {
		String agent = null;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				agent = WebSettings.getDefaultUserAgent(context);
			}
		} catch (Exception e) {
			agent = null;
		}
		if (agent == null) {
			agent = System.getProperty("http.agent");
		}
		return agent == null ? "" : agent;
	}
}
