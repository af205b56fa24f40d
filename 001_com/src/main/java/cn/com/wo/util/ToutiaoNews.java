/*
 * Fetches a news feed through two chained asynchronous HTTP requests and keeps the parsed items in
 * one shared instance. getTouTiaoNews builds a signed device request. Its success callback reads
 * an access token and hands it, with the same signature, timestamp and nonce, to getChannelNews.
 * getChannelNews requests the stream and replaces list with the parsed result. Because both
 * requests complete later, getList returns the earlier or empty list until the second callback has
 * run.
 */
package cn.com.wo.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.com.wo.domain.ToutiaoMessage;
import cn.com.wo.net.WoHttpRequest;
import cn.com.wo.parse.ToutiaoParse;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.security.SecureRandom;

public class ToutiaoNews {
	/**
	 * Created on first use by getInstance. It is public and non-final, so it can also be assigned
	 * directly.
	 */
	public static ToutiaoNews instance = null;
	/**
	 * Starts empty. Each stream response that parses replaces the whole list rather than adding to
	 * it.
	 */
	public ArrayList<ToutiaoMessage> list = new ArrayList<ToutiaoMessage>();

	public static ToutiaoNews getInstance() {
		if (instance == null) {
			instance = new ToutiaoNews();
		}
		return instance;
	}

	public void getTouTiaoNews(final Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String strDeviceId = tm.getDeviceId();

		Date date = new Date();
		// Whole seconds, because the integer division drops the milliseconds.
		final String timestamp = String.valueOf(date.getTime() / 1000);
		SecureRandom random = new SecureRandom();
		// nextInt(MAX_VALUE - 1) yields 0 to MAX_VALUE - 2, so adding 1 keeps the nonce between 1
		// and MAX_VALUE - 1, never zero or negative.
		final String nonce = (random.nextInt(Integer.MAX_VALUE - 1) + 1) + "";
		// 取得signature
		String partnerSecret = "YOUR_PARTNER_SECRET";
		// Declared final with timestamp and nonce because the callback below reuses all three in
		// the second request.
		final String signature = SecurityUtil.getDigestForSHA1(partnerSecret, timestamp,
				nonce).toLowerCase();

		Map<String, String> params = new HashMap<String, String>();
		params.put("signature", signature);
		params.put("timestamp", timestamp);
		params.put("nonce", nonce);
		params.put("partner", "YOUR_PARTNER_ID");
		params.put("udid", strDeviceId);
		params.put("os", "android");

		// 换取用户access_token
		WoHttpRequest.getInstance().requestHttp(
				"https://open.snssdk.com/auth/access/device/", params,
				new WoHttpRequest.RequestCallback() {

					@Override
					public void onSuccess(String message) {

						try {
							// Expects a data object holding access_token and expires_in. Malformed
							// JSON or a missing key throws, is only printed, and the stream
							// request is then never sent.
							JSONObject reply = new JSONObject(message);
							JSONObject data = reply.getJSONObject("data");
							String access_token = data.getString("access_token");
							long expires_in = data.getLong("expires_in");

							getChannelNews(signature, timestamp, nonce,
									access_token);

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onStart() {

					}

					// Failures are ignored, so list keeps its earlier contents.
					@Override
					public void onFailure(String message) {

					}
				});

	}

	public void getChannelNews(String signature, String timestamp,
			String nonce, String access_token) {
		Map<String, String> params1 = new HashMap<String, String>();
		params1.put("v", "2");
		params1.put("count", "10");
		params1.put("signature", signature);
		params1.put("timestamp", timestamp);
		params1.put("nonce", nonce);
		params1.put("partner", "YOUR_PARTNER_ID");
		params1.put("access_token", access_token);

		WoHttpRequest.getInstance().requestHttp(
				"https://open.snssdk.com/data/stream/", params1,
				new WoHttpRequest.RequestCallback() {

					@Override
					public void onSuccess(String message) {
						Log.i("HHHH", message);

						try {
							ToutiaoParse parse = new ToutiaoParse();
							// If parsing throws, the assignment is skipped and the earlier list
							// stays.
							list = parse.parseJSON(message);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(String message) {

					}
				});
	}

	/**
	 * Returns the shared list itself, which a later stream response may replace.
	 */
	public ArrayList<ToutiaoMessage> getList() {
		return list;
	}
}
