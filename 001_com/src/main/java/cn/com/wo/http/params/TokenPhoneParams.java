/*
 * Adds tkn and sets mblNum to the phone argument, replacing the stored number. Null arguments
 * remove their keys.
 */
package cn.com.wo.http.params;

import android.content.Context;

import org.json.JSONException;

public class TokenPhoneParams extends BaseParams {

	public TokenPhoneParams(Context context, String tkn, String phone) {
		super(context);
		try {
			getJson().put("tkn", tkn);
			getJson().put("mblNum", phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
