/*
 * login posts the params to sj013 through the shared encrypted post and parses the reply as a
 * TokenResponse. It logs the raw reply and returns null for null params or a failed request.
 */
package cn.com.wo.http;

import android.content.Context;
import android.util.Log;

import cn.com.wo.http.params.BaseParams;
import cn.com.wo.http.response.TokenResponse;

public class UserLoginHttp extends BaseHttp {

	public TokenResponse login(Context context, BaseParams param) {
		TokenResponse resp = null;
		if (param != null) {
			String res = postEncrypted(context, "http://api.example/sso/json/sj013", param);
			Log.i("UserLogin", "res:" + res);
			Log.i("UserLogin", "url:http://api.example/sso/json/sj013"
					+ param);
			if (res != null) {
				resp = new TokenResponse(res);
			}
		}
		return resp;
	}
}
