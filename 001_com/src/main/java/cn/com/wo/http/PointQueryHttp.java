/*
 * Queries point totals by sending the params to the sso point query service through the inherited
 * postEncrypted. A non-null reply becomes a PointTotalResponse; otherwise the result is null.
 */
package cn.com.wo.http;

import android.content.Context;

import cn.com.wo.http.params.BaseParams;
import cn.com.wo.http.response.PointTotalResponse;

public class PointQueryHttp extends BaseHttp {

	public PointTotalResponse queryPoints(Context context, BaseParams params) {
		PointTotalResponse response = null;
		if(params != null) {
			String res = postEncrypted(context, "http://service.example/sso/point/query", params);
			if(res != null) {
				response = new PointTotalResponse(res);
			}
		}
		return response;
	}
}
