package cn.com.wo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.com.wo.config.AppConfig;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network state and the connections of the HTTP layer.
 */
public class NetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Opens a connection to urlstr (sent to AppConfig's server address when one is set) with the
	 * given method; 3 s to connect, 10 s to read.
	 */
	public static HttpURLConnection openConnection(Context context, String urlstr, String method) throws IOException {
		URL url = new URL(AppConfig.route(urlstr));
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setDoInput(true);
		conn.setRequestMethod(method);
		conn.setConnectTimeout(3 * 1000);
		conn.setReadTimeout(10 * 1000);
		return conn;
	}
}
