/*
 * Sends point-share params to the sso point share service through the inherited postEncrypted. A
 * non-null reply is wrapped in a SimpleResponse2; otherwise the method returns null.
 */
package cn.com.wo.http;

import android.content.Context;

import cn.com.wo.http.params.BaseParams;
import cn.com.wo.http.response.SimpleResponse2;

public class PointShareHttp extends BaseHttp {

	public SimpleResponse2 sharePoints(Context context, BaseParams params) {
		SimpleResponse2 response = null;
		if(params != null) {
			String res = postEncrypted(context, "http://service.example/sso/point/share", params);
			if(res != null) {
				response = new SimpleResponse2(res);
			}
		}
		return response;
	}
}
