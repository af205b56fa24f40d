/*
 * Reset body: the base fields with mblNum taken from the argument rather than from stored
 * preferences, and no other keys added.
 */
package cn.com.wo.http.request;

import android.content.Context;

import org.json.JSONException;

/**
 * 重置临时密码
 * 
 */
public class UserReSetRequest extends AbsRequest {

	public UserReSetRequest(Context context, String mblNum) {
		super(context);
		try {
			getRequest().remove("mblNum");
			getRequest().put("mblNum", mblNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
