/*
 * Sends a registration request through DataWLL, logs the reply and endpoint, and returns a
 * UserRegRespone built from the decrypted text, or null.
 */
package cn.com.wo.http;

import android.content.Context;
import android.util.Log;

import cn.com.wo.http.request.AbsRequest;
import cn.com.wo.http.respone.UserRegRespone;

public class UserReg extends DataWLL {
	private static final String TAG = "UserReg";
	
	public UserRegRespone getResponeObject(Context context , AbsRequest request) {
		UserRegRespone r = null;
		if (request != null) {
			String res = getResponString(context, "http://portal.example/sso/json/sj009", request);
			Log.i(TAG, "res:"+res);
			Log.i(TAG, "url:"+"http://portal.example/sso/json/sj009"+request);
			if(res!=null){
				r = new UserRegRespone(res);
			}
		}
		return r;
	}
}
