/*
 * Submits feedback to ol016 through postEncrypted and wraps the decrypted reply in an
 * EmptyResponse2. It logs the raw reply and returns null when the params are null or the request
 * yields nothing.
 */
package cn.com.wo.http;

import android.content.Context;
import android.util.Log;

import cn.com.wo.http.params.BaseParams;
import cn.com.wo.http.response.EmptyResponse2;

public class UserFeedBackHttp extends BaseHttp{
	public EmptyResponse2 sendFeedback(Context context,BaseParams param) {
		EmptyResponse2 resp= null;
		if (param != null) {
			String res = postEncrypted(context, "http://api.example/online/services/ol016", param);
			Log.i("UserFeedBackHttp", "res:" + res);
			Log.i("UserFeedBackHttp", "url:http://api.example/online/services/ol016" + param);
			if (res != null) {
				resp = new EmptyResponse2(res);
			}
		}
		return resp;
	}
}
