/*
 * Adds the old and new password to the base body. mblNum stays the number AbsRequest read from
 * preferences, since there is no parameter for it.
 */
package cn.com.wo.http.request;

import android.content.Context;

import org.json.JSONException;

/**
 * 修改用户密码
 */
public class UserChangePWDRequest extends AbsRequest {
	public UserChangePWDRequest(Context context, String pwdOld, String pwdNew) {
		super(context);

		try {

			request.put("pwdOld", pwdOld);
			request.put("pwdNew", pwdNew);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
