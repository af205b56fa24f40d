/*
 * Posts ad request params to the ol008 service with the inherited postEncrypted and hands the raw
 * reply to an AdParser. AdLoader is its caller in this code.
 */
package cn.com.wo.http;

import android.content.Context;
import android.util.Log;

import cn.com.wo.http.params.BaseParams;
import cn.com.wo.http.response.AdParser;

public class HomeAdHttp2 extends BaseHttp {

	public AdParser getHomeAd(Context context, BaseParams params) {
		AdParser parser = null;
		if(params != null) {
			String res = postEncrypted(context, "http://service.example/online/services/ol008", params);
			Log.i("HomeAd", "res:"+res);
			Log.i("HomeAd", "url:http://service.example/online/services/ol008" + params);
			// Null params or a null reply leave the result null, which AdLoader checks for.
			if(res != null) {
				parser = new AdParser(res);
			}
		}
		return parser;
	}
}
