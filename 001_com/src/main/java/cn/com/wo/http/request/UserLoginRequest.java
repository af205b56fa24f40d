/*
 * Login body: the base fields with mblNum set to the argument instead of the stored number, plus
 * pwd and tak as given.
 */
package cn.com.wo.http.request;

import android.content.Context;

import org.json.JSONException;

/**
 * 用户登录
 * 
 */
public class UserLoginRequest extends AbsRequest {

	public UserLoginRequest(Context context, String mblNum, String pwd, String tak) {
		super(context);
		try {
			getRequest().remove("mblNum");
			getRequest().put("pwd", pwd);
			getRequest().put("tak", tak);
			getRequest().put("mblNum", mblNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
