/*
 * Requests a list from the sj015 service under the sso path through the inherited postEncrypted.
 * It builds a MessageListResponse from a non-null reply and returns null otherwise.
 */
package cn.com.wo.http;

import android.content.Context;

import cn.com.wo.http.params.BaseParams;
import cn.com.wo.http.response.MessageListResponse;

public class SsoListHttp extends BaseHttp {

	public MessageListResponse getSsoList(Context context, BaseParams params) {
		MessageListResponse response = null;
		if(params != null) {
			String res = postEncrypted(context, "http://service.example/sso/json//sj015", params);
			if(res != null) {
				response = new MessageListResponse(res);
			}
		}
		return response;
	}
}
