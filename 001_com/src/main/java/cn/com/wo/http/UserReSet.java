/*
 * Sends a reset request through DataWLL, logs the reply and endpoint, and returns a
 * UserReSetRespone built from the decrypted text, or null.
 */
package cn.com.wo.http;

import android.content.Context;
import android.util.Log;

import cn.com.wo.http.request.AbsRequest;
import cn.com.wo.http.respone.UserReSetRespone;

public class UserReSet extends DataWLL {
	private static final String TAG = "UserReSet";
	
	public UserReSetRespone getResponeObject(Context context , AbsRequest request) {
		UserReSetRespone r = null;
		if (request != null) {
			String res = getResponString(context, "http://portal.example/sso/json/sj010", request);
			Log.i(TAG, "res:"+res);
			Log.i(TAG, "url:"+"http://portal.example/sso/json/sj010"+request);
			if(res!=null){
				r = new UserReSetRespone(res);
			}
		}
		return r;
	}
}
