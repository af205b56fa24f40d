/*
 * Sends a password-change request through DataWLL, logs the reply and endpoint, and returns a
 * UserChangePWDRespone, or null when the request or round trip fails.
 */
package cn.com.wo.http;

import android.content.Context;
import android.util.Log;

import cn.com.wo.http.request.AbsRequest;
import cn.com.wo.http.respone.UserChangePWDRespone;

/**
 * 修改密码
 */
public class UserChangePWD extends DataWLL {
	private static final String TAG = "UserChangePWD";
	public UserChangePWDRespone getResponeObject(Context context , AbsRequest request) {
		UserChangePWDRespone r = null;
		if (request != null) {
			String res = getResponString(context, "http://portal.example/sso/json/sj011", request);
			Log.i(TAG, "res:"+res);
			Log.i(TAG, "url:"+"http://portal.example/sso/json/sj011"+request);
			if(res!=null){
				r = new UserChangePWDRespone(res);
			}
		}
		return r;
	}
}
