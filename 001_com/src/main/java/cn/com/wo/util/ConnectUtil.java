/*
 * Network helpers built on ConnectivityManager and HttpURLConnection. getHttpConnect checks for an
 * available active network, opens a connection (through the default HTTP proxy on non-Wi-Fi
 * networks when one is set) and sets the method and timeouts. downloadFile uses it for a GET and
 * streams a 200 response into the app's private files. Failures are printed and reported as null
 * or false, not thrown.
 */
package cn.com.wo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;

import cn.com.wo.config.AppConfig;

public class ConnectUtil {
	/**
	 * 是否有网络链接
	 */
    public static boolean IsNetWorkAvailble(Context context) {
    	// Returns true whenever any active network info exists; unlike getHttpConnect, it does not
    	// also check isAvailable().
    	ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = connectivity.getActiveNetworkInfo ();
			if (netInfo == null) {
				return false;
			} else {
				return true;
			}
		
    }
    /**
     * 下载文件
     */
    public static boolean downloadFile(Context context,String strURL,String fileName){
        HttpURLConnection conn = null;
		try {
			conn = getHttpConnect (context, strURL, "GET");
			// A null connection (no usable network, or an exception in getHttpConnect) or any
			// non-200 status falls through to return false.
			if (conn != null && conn.getResponseCode () == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream ();
				BufferedInputStream bis = new BufferedInputStream (is);
				// MODE_PRIVATE truncates an existing file of that name, so each download replaces
				// the previous content.
				FileOutputStream fos = context.openFileOutput (fileName, Context.MODE_PRIVATE);
				if (bis != null && fos != null) {
					// Copies in 4 KB chunks; only iread bytes are written each pass, so a short
					// final chunk is not padded.
					byte[] temp = new byte[4*1024];
					int iread = 0;
					while ((iread = bis.read (temp)) != -1) {
						fos.write (temp, 0, iread);
					}
					bis.close ();
					fos.flush ();
					fos.close ();
					return true;
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace ();
		} catch (IOException e) {
			e.printStackTrace ();
		} catch (Exception e) {
			e.printStackTrace ();
		} finally {
			if (conn != null) {
				conn.disconnect ();
			}
		}
		return false;
	}

    /**
     * 链接
     */
    public static HttpURLConnection getHttpConnect(Context context, String strURL, String requestMethod) {
		HttpURLConnection conn = null;
		try {
			// The request goes to whatever AppConfig.route returns for strURL, not to strURL
			// itself.
			URL url = new URL (AppConfig.route(strURL));
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService (Context.CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = connectivity.getActiveNetworkInfo ();
				if (netInfo != null && netInfo.isAvailable ()) {
					if (netInfo.getTypeName ().toLowerCase ().equals ("wifi")) {
						conn = (HttpURLConnection)url.openConnection ();
					} else {
						
						// 代理主机的地址
						 String apn_proxy = Proxy.getDefaultHost();
						 // On non-Wi-Fi networks, a missing or empty default proxy host means a
						 // direct connection; otherwise an HTTP proxy at that host and default
						 // port is used.
						 if(apn_proxy == null || apn_proxy.length()<= 0){
							 conn = (HttpURLConnection) url.openConnection ();
						 } else{
							 java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(Proxy.getDefaultHost(), Proxy.getDefaultPort()));
					                conn = (HttpURLConnection) url.openConnection(proxy);
						 }
					}
					conn.setDoInput (true);
					// DoOutput is enabled for every method except GET.
					conn.setDoOutput (!"GET".equalsIgnoreCase (requestMethod));
					conn.setRequestMethod (requestMethod);
					// These limits apply once downloadFile connects and reads; a timeout surfaces
					// there as an IOException and a false result.
					conn.setReadTimeout (10*1000);
					conn.setConnectTimeout (3*1000);
				} else {
					conn = null;
				}
		} catch (Exception e) {
			e.printStackTrace ();
		}
		return conn;
	}
}
