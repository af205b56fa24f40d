/*
 * Fetches news from the ol015 service in two ways. getNews posts BaseParams through the inherited
 * postEncrypted and builds a NewsResponse. getResponeObject passes an AbsRequest to a new DataWLL
 * and builds a NewsRespone. Both return null on null input or a null reply.
 */
package cn.com.wo.http;

import android.content.Context;
import android.util.Log;

import cn.com.wo.http.params.BaseParams;
import cn.com.wo.http.request.AbsRequest;
import cn.com.wo.http.respone.NewsRespone;
import cn.com.wo.http.response.NewsResponse;

public class NewsHttp extends BaseHttp {

	public NewsResponse getNews(Context context, BaseParams params) {
		NewsResponse response = null;
		if (params != null) {
			String res = postEncrypted(context, "http://service.example/online/services/ol015", params);
			Log.d("dev::",""+res);
			Log.i("NewsHttp", "res:"+res);
			Log.i("NewsHttp", "url:http://service.example/online/services/ol015" + params);
			// Only a non-null reply is parsed; otherwise the method returns null.
			if (res != null) {
				response = new NewsResponse(res);
			}
		}
		return response;
	}

	/**
	 * The older form of the request that the news channel screens send: the request JSON goes
	 * through DataWLL and the reply is read as a NewsRespone.
	 */
	public NewsRespone getResponeObject(Context context, AbsRequest request) {
		NewsRespone r = null;
		if (request != null) {
			String res = new DataWLL().getResponString(context, "http://services.example/online/services/ol015", request);
			Log.i("NewsHttp", "res:" + res);
			// A null reply string leaves r null, and that null goes back to the caller unchanged.
			if (res != null) {
				r = new NewsRespone(res);
			}
		}
		return r;
	}
}
