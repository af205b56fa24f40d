/*
 * Performs a sign call against the sso point sign service through the inherited postEncrypted. It
 * returns a PointResponse for a reply, or null otherwise.
 */
package cn.com.wo.http;

import android.content.Context;

import cn.com.wo.http.params.BaseParams;
import cn.com.wo.http.response.PointResponse;

public class SignHttp extends BaseHttp {

	public PointResponse sign(Context context, BaseParams params) {
		PointResponse response = null;
		if(params != null) {
			String res = postEncrypted(context, "http://service.example/sso/point/sign", params);
			if(res != null) {
				response = new PointResponse(res);
			}
		}
		return response;
	}
}
