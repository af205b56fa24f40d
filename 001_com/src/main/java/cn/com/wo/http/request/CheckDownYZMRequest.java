/*
 * Adds the phone number and the received code to the base body, and put replaces the mblNum the
 * base constructor stored.
 */
package cn.com.wo.http.request;

import android.content.Context;

import org.json.JSONException;

/**
 * 校验短信验证码
 */
public class CheckDownYZMRequest extends AbsRequest {
	public CheckDownYZMRequest(Context context, String mblNum, String rndCode) {

		super(context);
		try {
			request.put("mblNum", mblNum);
			request.put("rndCode", rndCode);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
