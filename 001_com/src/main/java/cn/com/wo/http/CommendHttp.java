package cn.com.wo.http;

import android.content.Context;
import android.util.Log;

import cn.com.wo.http.params.BaseParams;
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

}
