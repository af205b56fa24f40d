/*
 * Posts the params to the readadvert service through postEncrypted and wraps the reply in a
 * PlainResponse; it returns null on null params or any failure.
 */
package cn.com.wo.http;

import android.content.Context;

import cn.com.wo.http.params.BaseParams;
import cn.com.wo.http.response.PlainResponse;

public class ReadAdvertHttp extends BaseHttp {
	public PlainResponse readAdvert(Context context, BaseParams param) {
		PlainResponse resp = null;
		if (param != null) {
			String res = postEncrypted(context, "http://api.example/sso/point/readadvert", param);
			if (res != null) {
				resp = new PlainResponse(res);
			}
		}
		return resp;
	}
}
