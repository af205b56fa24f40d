/*
 * requestSmsCode sends the params to sj003 through the shared encrypted post and parses the reply
 * as a BasicResponse. It returns null when the params are null or the post returns null, and it
 * logs the raw reply.
 */
package cn.com.wo.http;

import android.content.Context;
import android.util.Log;

import cn.com.wo.http.params.BaseParams;
import cn.com.wo.http.response.BasicResponse;

public class HomeAdSimpleHttp extends BaseHttp {
	public BasicResponse requestSmsCode(Context context, BaseParams param) {
		BasicResponse resp = null;
		if (param != null) {
			String res = this.postEncrypted(context, "http://api.example/sso/json/sj003", param);
			Log.i("HomeAd", "res:" + res);
			Log.i("HomeAd", "url:http://api.example/sso/json/sj003"
					+ param);
			if (res != null) {
				resp = new BasicResponse(res);
			}
		}
		return resp;
	}
}
