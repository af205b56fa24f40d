/*
 * Posts a request through DataWLL and builds a DownYZMRespone from the decrypted reply; both the
 * raw reply and the endpoint joined to the request are logged.
 */
package cn.com.wo.http;

import android.content.Context;
import android.util.Log;

import cn.com.wo.http.request.AbsRequest;
import cn.com.wo.http.respone.DownYZMRespone;

public class DownYZM extends DataWLL {
	private static final String TAG = "HomeAd";
	public DownYZMRespone getResponeObject(Context context , AbsRequest request) {
		DownYZMRespone r = null;
		if (request != null) {
			String res = getResponString(context, "http://portal.example/sso/json/sj003", request);
			Log.i(TAG, "res:"+res);
			Log.i(TAG, "url:"+"http://portal.example/sso/json/sj003"+request);
			if(res!=null){
				r = new DownYZMRespone(res);
			}
		}
		return r;
	}
}
