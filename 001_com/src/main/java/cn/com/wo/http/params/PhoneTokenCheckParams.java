/*
 * Sends the given phone as mblNum, overriding the stored number, together with the sso argument
 * under tkn.
 */
package cn.com.wo.http.params;

import android.content.Context;

import org.json.JSONException;

public class PhoneTokenCheckParams extends BaseParams {

	public PhoneTokenCheckParams(Context context, String phone, String sso) {
		super(context);
		try {
			mObject.put("mblNum", phone);
			mObject.put("tkn", sso);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
