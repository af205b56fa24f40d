/*
 * Adds the sso argument as tkn and replaces mblNum with the given phone. Null arguments remove
 * their keys.
 */
package cn.com.wo.http.params;

import android.content.Context;

import org.json.JSONException;

public class PhoneTokenAltParams extends BaseParams {
	
	public PhoneTokenAltParams(Context context, String phone, String sso) {
		super(context);
		try {
			mObject.put("mblNum", phone);
			mObject.put("tkn", sso);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
