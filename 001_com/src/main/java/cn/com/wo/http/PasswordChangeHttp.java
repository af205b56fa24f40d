/*
 * Posts password-change params to the sj011 service under the sso path through the inherited
 * postEncrypted. A non-null reply is wrapped in a PlainResponse2.
 */
package cn.com.wo.http;

import android.content.Context;
import android.util.Log;

import cn.com.wo.http.params.BaseParams;
import cn.com.wo.http.response.PlainResponse2;

public class PasswordChangeHttp extends BaseHttp {

	public PlainResponse2 changePassword(Context context, BaseParams params) {
		PlainResponse2 response = null;
		if(params != null) {
			String res = postEncrypted(context, "http://service.example/sso/json/sj011", params);
			Log.i("UserChangePWD", "url:http://service.example/sso/json/sj011" + params);
			// Null params or no reply give null, and callers get no error detail from this method.
			if(res != null) {
				response = new PlainResponse2(res);
			}
		}
		return response;
	}
}
