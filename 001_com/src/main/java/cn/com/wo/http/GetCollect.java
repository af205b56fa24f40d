/*
 * Requests the user's collection list through DataWLL, logs the reply, and parses it into a
 * GetCollectRespone; a null request or a failed round trip gives null.
 */
package cn.com.wo.http;

import android.content.Context;
import android.util.Log;

import cn.com.wo.http.request.AbsRequest;
import cn.com.wo.http.respone.GetCollectRespone;

/**
 * 取收藏
 */
public class GetCollect extends DataWLL {
	private static final String TAG = "GetCollectRespone";
	public GetCollectRespone getResponeObject(Context context , AbsRequest request) {
		GetCollectRespone r = null;
		if (request != null) {
			String res = getResponString(context, "http://portal.example/sso/json/sj004", request);
			Log.i(TAG, "res:"+res);
			Log.i(TAG, "url:"+"http://portal.example/sso/json/sj004"+request);
			if(res!=null){
				r = new GetCollectRespone(res);
			}
		}
		return r;
	}
}
