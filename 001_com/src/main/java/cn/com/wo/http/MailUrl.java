/*
 * Builds a signed sign-on link and fetches a ticket string for a given mdn. getMainUrl signs an
 * id, the current time, a secret and entree with an MD5 hex digest, then puts them with mdn into
 * the woid query value beside a fixed return link. httpTickey issues a GET and returns the body as
 * text. getInstance creates one instance lazily, but the constructor stays public.
 */
package cn.com.wo.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MailUrl {

	public static final String TAG = "MailUrl";
	private static MailUrl instance = null;
	
	public static MailUrl getInstance(){
		if(instance == null){
			instance = new MailUrl();
		}
		return instance;
	}
	
	public MailUrl(){}
	
	// 此方法可以当做工具类使用
	public String convertStreamToString(InputStream is) {

		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	public String getMainUrl(String mdn, String entree) {
		String woid = "YOUR_APP_ID";
		// One clock reading is used in both signStr and valueStr; reading the clock twice could
		// make them disagree.
		long time = System.currentTimeMillis();
		String signStr = woid + "," + time + "," + "YOUR_APP_SECRET" + ","
				+ entree;
		// The 16-byte MD5 digest becomes 32 lowercase hex characters; getBytes uses the platform
		// default charset.
		String md5 = new String(Hex.encodeHex(DigestUtils.md5(signStr.getBytes())));
		String valueStr = woid + "," + time + "," + entree + "," + md5 + "," + mdn;
		
		String mainUrl = "http://auth.example/ssogw/ssoRequest.do?woid=" + valueStr;
		// Returns null only when the assembled text is not a valid URL.
		try {
			URL u = new URL(mainUrl + "&returnurl="+"http://inbox.example/aiwmWap2/smsmail_iphone/MobileForssoToInbox.html");
			Log.i(TAG,"url:"+u.toString().trim());
			return u.toString().trim();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public String httpTickey (String mdn){
		// Stays empty on a non-200 status, an absent entity or an IO error; a body that was read
		// keeps its trailing newline.
		String ticket = "";
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet("http://auth.example/ssogw/ssoparam.do?mdn=" + mdn);
		Log.i(TAG, "httpTickeyurl:"+"http://auth.example/ssogw/ssoparam.do?mdn=" + mdn);
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			Log.i(TAG, "response:" + httpResponse.getStatusLine().getStatusCode());
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 第一步：获取mdn号和ticket值
				HttpEntity entity = httpResponse.getEntity();
				if (entity != null) {
					ticket = convertStreamToString(entity.getContent());
				} else {
					Log.i(TAG, "response:" + httpResponse.getStatusLine().getStatusCode());
				}
				Log.i(TAG, "ticket:" + ticket);
				httpGet.abort();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ticket;
	}
	
}
