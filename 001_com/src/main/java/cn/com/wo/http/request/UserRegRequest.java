/*
 * Registration body made of the base fields, mblNum from the argument, and pwd. The second put of
 * pwd overwrites the first, so the pwd argument is the value sent.
 */
package cn.com.wo.http.request;

import android.content.Context;

import org.json.JSONException;

/**
 * 用户注册
 * 
 */
public class UserRegRequest extends AbsRequest {

	public UserRegRequest(Context context, String mblNum, String pwd) {
		super(context);
		try {
			getRequest().remove("mblNum");
			getRequest().put("pwd", "");
			getRequest().put("mblNum", mblNum);
			getRequest().put("pwd", pwd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
