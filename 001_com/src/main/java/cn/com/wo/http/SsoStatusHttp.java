/*
 * Posts params to the sj018 service under the sso path through the inherited postEncrypted. A
 * non-null reply is parsed into a CountResponse; otherwise null is returned.
 */
package cn.com.wo.http;

import android.content.Context;

import cn.com.wo.http.params.BaseParams;
import cn.com.wo.http.response.CountResponse;

public class SsoStatusHttp extends BaseHttp {

	public CountResponse getSsoStatus(Context context, BaseParams params) {
		CountResponse response = null;
		if(params != null) {
			String res = postEncrypted(context, "http://service.example/sso/json/sj018", params);
			if(res != null) {
				response = new CountResponse(res);
			}
		}
		return response;
	}
}
