/*
 * Gets blink-screen data from the ol017 service through the inherited postEncrypted. The response
 * object receives the context as well as the reply string, and null params or a null reply give
 * null.
 */
package cn.com.wo.http;

import android.content.Context;

import cn.com.wo.http.params.BaseParams;
import cn.com.wo.http.response.BlinkScreenResponse;

public class OnlineServiceHttp extends BaseHttp {

	public BlinkScreenResponse getBlinkScreen(Context context, BaseParams params) {
		BlinkScreenResponse response = null;
		if(params != null) {
			String res = postEncrypted(context, "http://service.example/online/services/ol017", params);
			if(res != null) {
				response = new BlinkScreenResponse(context, res);
			}
		}
		return response;
	}
}
