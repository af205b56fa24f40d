/*
 * register sends the params to sj009 through postEncrypted and wraps the decrypted reply in a
 * GenericResponse. It logs the raw reply and returns null when the params are null or no reply
 * comes back.
 */
package cn.com.wo.http;

import android.content.Context;
import android.util.Log;

import cn.com.wo.http.params.BaseParams;
import cn.com.wo.http.response.GenericResponse;

public class UserRegHttp extends BaseHttp {
	public GenericResponse register(Context context,BaseParams param) {
		GenericResponse resp = null;
		if (param != null) {
			String res = postEncrypted(context, "http://api.example/sso/json/sj009", param);
			Log.i("UserReg", "res:" + res);
			Log.i("UserReg", "url:http://api.example/sso/json/sj009" + param);
			if (res != null) {
				resp = new GenericResponse(res);
			}
		}
		return resp;
	}
}
