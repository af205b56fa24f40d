/*
 * checkSmsCode posts the params to sj012 through postEncrypted and wraps the decrypted reply in a
 * SimpleResponse. It logs the raw reply first, and it returns null for null params or a failed
 * request.
 */
package cn.com.wo.http;

import android.content.Context;
import android.util.Log;

import cn.com.wo.http.params.BaseParams;
import cn.com.wo.http.response.SimpleResponse;

public class HomeAdHttp extends BaseHttp {

	public SimpleResponse checkSmsCode(Context context, BaseParams param) {
		SimpleResponse resp = null;
		if (param != null) {
			String res = this.postEncrypted(context, "http://api.example/sso/json/sj012", param);
			Log.i("HomeAd", "res:" + res);
			Log.i("HomeAd", "url:http://api.example/sso/json/sj012"
					+ param);
			if (res != null) {
				resp = new SimpleResponse(res);
			}
		}
		return resp;
	}

}
