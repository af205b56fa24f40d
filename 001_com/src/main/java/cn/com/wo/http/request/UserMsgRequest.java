/*
 * Base body with mblNum set to the argument, which may differ from the number held in preferences.
 */
package cn.com.wo.http.request;

import android.content.Context;

import org.json.JSONException;

/**
 * 获取短信息
 * 
 */
public class UserMsgRequest extends AbsRequest {
	public UserMsgRequest(Context context, String mblNum) {

		super(context);
		try {
			request.put("mblNum", mblNum);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
