/*
 * Fetches weather from the ol031 service. The params go through the inherited postEncrypted, the
 * reply and the URL are logged, and a non-null reply becomes a WeatherResponse.
 */
package cn.com.wo.http;

import android.content.Context;
import android.util.Log;

import cn.com.wo.http.params.BaseParams;
import cn.com.wo.http.response.WeatherResponse;

public class WeatherHttp extends BaseHttp {

	public WeatherResponse getWeather(Context context, BaseParams params) {
		WeatherResponse response = null;
		if(params != null) {
			String res = postEncrypted(context, "http://service.example/online/services/ol031", params);
			Log.i("MBWeather", "res:"+res);
			Log.i("MBWeather", "url:http://service.example/online/services/ol031" + params);
			// Null params or a null reply return null rather than an empty response.
			if(res != null) {
				response = new WeatherResponse(res);
			}
		}
		return response;
	}
}
