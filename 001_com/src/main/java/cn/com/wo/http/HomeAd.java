/*
 * Requests home advertisement data through DataWLL, logs the reply and the endpoint with the
 * request, and builds a HomeAdRespone only when a reply arrived.
 */
package cn.com.wo.http;

import android.content.Context;
import android.util.Log;

import cn.com.wo.http.request.AbsRequest;
import cn.com.wo.http.respone.HomeAdRespone;

public class HomeAd extends DataWLL {
private static final String TAG = "HomeAd";
	

	public HomeAdRespone getResponeObject(Context context , AbsRequest request) {
		HomeAdRespone r = null;
		if (request != null) {
			String res = getResponString(context, "http://portal.example/online/services/ol008", request);
			Log.i(TAG, "res:"+res);
			Log.i(TAG, "url:"+"http://portal.example/online/services/ol008"+request);
			if(res!=null){
				r = new HomeAdRespone(res);
			}
		}
		return r;
	}
}
