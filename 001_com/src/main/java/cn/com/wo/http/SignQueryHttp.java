/*
 * Posts params to the sso point signquery service through the inherited postEncrypted. A non-null
 * reply becomes a SignResponse; anything else gives null.
 */
package cn.com.wo.http;

import android.content.Context;

import cn.com.wo.http.params.BaseParams;
import cn.com.wo.http.response.SignResponse;

public class SignQueryHttp extends BaseHttp {

	public SignResponse querySign(Context context, BaseParams params) {
		SignResponse response = null;
		if(params != null) {
			String res = postEncrypted(context, "http://service.example/sso/point/signquery", params);
			if(res != null) {
				response = new SignResponse(res);
			}
		}
		return response;
	}
}
