/*
 * Asks the sso point remain service for remaining points through the inherited postEncrypted and
 * turns a non-null reply into a PointListResponse. Null params or a null reply give null.
 */
package cn.com.wo.http;

import android.content.Context;

import cn.com.wo.http.params.BaseParams;
import cn.com.wo.http.response.PointListResponse;

public class PointRemainHttp extends BaseHttp {

	public PointListResponse getPointRemain(Context context, BaseParams params) {
		PointListResponse response = null;
		if(params != null) {
			String res = postEncrypted(context, "http://service.example/sso/point/remain", params);
			if(res != null) {
				response = new PointListResponse(res);
			}
		}
		return response;
	}
}
