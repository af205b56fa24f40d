/*
 * Adds the given phone number to the base body, replacing the number AbsRequest read from
 * preferences.
 */
package cn.com.wo.http.request;

import android.content.Context;

import org.json.JSONException;

/**
 * 获取验证码短信
 * 
 */
public class DownYZMRequest extends AbsRequest {
	public DownYZMRequest(Context context, String mblNum) {

		super(context);
		try {
			request.put("mblNum", mblNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
