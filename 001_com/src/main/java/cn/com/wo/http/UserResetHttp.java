/*
 * resetPassword posts the params to sj010 through postEncrypted and parses the decrypted reply as
 * an EmptyResponse. It logs the raw reply and returns null for null params, no network or a failed
 * request.
 */
package cn.com.wo.http;

import android.content.Context;
import android.util.Log;

import cn.com.wo.http.params.BaseParams;
import cn.com.wo.http.response.EmptyResponse;

public class UserResetHttp extends BaseHttp {
	public EmptyResponse resetPassword(Context context, BaseParams param) {
		EmptyResponse resp = null;
		if (param != null) {
			String res = postEncrypted(context, "http://api.example/sso/json/sj010", param);
			Log.i("UserReSet", "res:" + res);
			Log.i("UserReSet", "url:http://api.example/sso/json/sj010" + param);
			if (res != null) {
				resp = new EmptyResponse(res);
			}
		}
		return resp;
	}
}
