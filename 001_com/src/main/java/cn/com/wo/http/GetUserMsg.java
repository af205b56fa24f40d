/*
 * Fetches user information through the shared encrypted round trip and wraps the reply in a
 * UserMsgRespone, or returns null.
 */
package cn.com.wo.http;

import android.content.Context;

import cn.com.wo.http.request.AbsRequest;
import cn.com.wo.http.respone.UserMsgRespone;

public class GetUserMsg extends DataWLL {
	public UserMsgRespone getResponeObject(Context context , AbsRequest request) {
		UserMsgRespone r = null;
		if (request != null) {
			String res = getResponString(context, "http://portal.example/sso/json/sj008", request);
			if(res!=null){
				r = new UserMsgRespone(res);
			}
		}
		return r;
	}
}
