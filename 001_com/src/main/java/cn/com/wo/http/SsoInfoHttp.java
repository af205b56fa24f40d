/*
 * Posts params to the sj008 service under the sso path through the inherited postEncrypted. A
 * non-null reply is wrapped in a UserInfoResponse; otherwise the result is null.
 */
package cn.com.wo.http;

import android.content.Context;

import cn.com.wo.http.params.BaseParams;
import cn.com.wo.http.response.UserInfoResponse;

public class SsoInfoHttp extends BaseHttp {

	public UserInfoResponse getSsoInfo(Context context, BaseParams params) {
		UserInfoResponse response = null;
		if(params != null) {
			String res = postEncrypted(context, "http://service.example/sso/json/sj008", params);
			if(res != null) {
				response = new UserInfoResponse(res);
			}
		}
		return response;
	}
}
