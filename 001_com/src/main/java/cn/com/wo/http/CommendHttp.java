/*
 * Offers two ways to fetch the ol007 recommendations. getCommend uses the shared encrypted post
 * and returns an ActivityResponse. getResponeObject sends an AbsRequest through DataWLL to a
 * different host and parses the reply as a CommendRespone. Both return null for a null argument or
 * a null reply.
 */
package cn.com.wo.http;

import android.content.Context;
import android.util.Log;

import cn.com.wo.http.params.BaseParams;
import cn.com.wo.http.request.AbsRequest;
import cn.com.wo.http.respone.CommendRespone;
import cn.com.wo.http.response.ActivityResponse;

public class CommendHttp extends BaseHttp {
	public ActivityResponse getCommend(Context context,BaseParams param) {
		ActivityResponse resp = null;
		if (param != null) {
			String res = this.postEncrypted(context, "http://api.example/online/services/ol007", param);
			Log.i("CommendHttp", "res:" + res);
			Log.i("CommendHttp", "url:http://api.example/online/services/ol007" + param);
			if (res != null) {
				resp = new ActivityResponse(res);
			}
		}
		return resp;
	}

	/**
	 * The older form of the request that the recommendation screens send: the request JSON goes
	 * through DataWLL and the reply is read as a CommendRespone.
	 */
	public CommendRespone getResponeObject(Context context, AbsRequest request) {
		CommendRespone r = null;
		if (request != null) {
			// Each call creates its own DataWLL instance.
			String res = new DataWLL().getResponString(context, "http://services.example/online/services/ol007", request);
			Log.i("CommendHttp", "res:" + res);
			if (res != null) {
				r = new CommendRespone(res);
			}
		}
		return r;
	}
}
