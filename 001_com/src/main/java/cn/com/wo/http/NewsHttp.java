package cn.com.wo.http;

import android.content.Context;
import android.util.Log;

import cn.com.wo.http.params.BaseParams;
import cn.com.wo.http.response.NewsResponse;

public class NewsHttp extends BaseHttp {

	public NewsResponse getNews(Context context, BaseParams params) {
		NewsResponse response = null;
		if (params != null) {
			String res = postEncrypted(context, "http://service.example/online/services/ol015", params);
			Log.d("dev::",""+res);
			Log.i("NewsHttp", "res:"+res);
			Log.i("NewsHttp", "url:http://service.example/online/services/ol015" + params);
			if (res != null) {
				response = new NewsResponse(res);
			}
		}
		return response;
	}
}
