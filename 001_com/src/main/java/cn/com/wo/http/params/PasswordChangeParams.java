/*
 * Adds pwdOld and pwdNew to the base fields. The stored mblNum from BaseParams is kept and sent
 * with them.
 */
package cn.com.wo.http.params;

import android.content.Context;

import org.json.JSONException;

public class PasswordChangeParams extends BaseParams {

	public PasswordChangeParams(Context context, String passwordOld, String passwordNew) {
		super(context);
		try {
			mObject.put("pwdOld", passwordOld);
			mObject.put("pwdNew", passwordNew);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
