/*
 * Posts params to the ol024 service through the inherited postEncrypted and parses a non-null
 * reply as an UnreadMailResponse. Null params or a missing reply yield null.
 */
package cn.com.wo.http;

import android.content.Context;

import cn.com.wo.http.params.BaseParams;
import cn.com.wo.http.response.UnreadMailResponse;

public class ServiceInfoHttp extends BaseHttp {

	public UnreadMailResponse getServiceInfo(Context context, BaseParams params) {
		UnreadMailResponse response = null;
		if (params != null) {
			String res = postEncrypted(context, "http://service.example/online/services/ol024", params);
			if (res != null) {
				response = new UnreadMailResponse(res);
			}
		}
		
		return response;
	}
}
