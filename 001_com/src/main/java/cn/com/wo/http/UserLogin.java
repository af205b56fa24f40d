/*
 * Sends a login request through the shared encrypted round trip, logs the reply and endpoint, and
 * wraps the reply in a UserLoginResponse; otherwise returns null.
 */
package cn.com.wo.http;

import android.content.Context;
import android.util.Log;

import cn.com.wo.http.request.AbsRequest;
import cn.com.wo.http.respone.UserLoginResponse;

/**
 * 用户登录
 */

public class UserLogin extends DataWLL {
	private static final String TAG = "UserLogin";
	public UserLoginResponse getResponeObject(Context context , AbsRequest request) {
		UserLoginResponse r = null;
		if (request != null) {
			String res = getResponString(context, "http://portal.example/sso/json/sj013", request);
			Log.i(TAG, "res:"+res);
			Log.i(TAG, "url:"+"http://portal.example/sso/json/sj013"+request);
			if(res!=null){
				r = new UserLoginResponse(res);
			}
		}
		return r;
	}
}
