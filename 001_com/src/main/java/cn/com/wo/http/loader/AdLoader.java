/*
 * Loads home ads in one static call. It builds AdPosParams from the context, sends them with
 * HomeAdHttp2, and returns the parser's ad list.
 */
package cn.com.wo.http.loader;

import android.content.Context;

import cn.com.wo.http.HomeAdHttp2;
import cn.com.wo.http.params.AdPosParams;
import cn.com.wo.http.domain.WeatherDetail;
import cn.com.wo.http.response.AdParser;

import java.util.ArrayList;

public class AdLoader {

	public static ArrayList<WeatherDetail> loadHomeAds(Context context) {
		ArrayList<WeatherDetail> list = null;
		HomeAdHttp2 httpClient = new HomeAdHttp2();
		AdPosParams params = new AdPosParams(context);
		AdParser response = httpClient.getHomeAd(context, params);
		
        // The result stays null when the request gave no parser or the parser reports invalid, so
        // callers must handle null and not only an empty list.
        if(response != null && response.isValid()) {
        	list = response.getAds();
        }
        
        return list;
	}
}
