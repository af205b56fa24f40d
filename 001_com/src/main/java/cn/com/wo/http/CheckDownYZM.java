/*
 * Posts a check request through DataWLL and turns the decrypted reply into a CheckDownYZMRespone;
 * a null request or null reply yields null.
 */
package cn.com.wo.http;

import android.content.Context;
import android.util.Log;

import cn.com.wo.http.request.AbsRequest;
import cn.com.wo.http.respone.CheckDownYZMRespone;

public class CheckDownYZM extends DataWLL {
	private static final String TAG = "HomeAd";
	public CheckDownYZMRespone getResponeObject(Context context , AbsRequest request) {
		CheckDownYZMRespone r = null;
		if (request != null) {
			String res = getResponString(context, "http://portal.example/sso/json/sj012", request);
			Log.i(TAG, "res:"+res);
			// Logs the endpoint joined to the request's toString, not the encrypted URL that is
			// actually sent.
			Log.i(TAG, "url:"+"http://portal.example/sso/json/sj012"+request);
			if(res!=null){
				r = new CheckDownYZMRespone(res);
			}
		}
		return r;
	}
}
