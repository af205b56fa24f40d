/*
 * Base fields plus tkn. mblNum is overwritten by the argument, so a null argument removes the
 * stored number.
 */
package cn.com.wo.http.params;

import android.content.Context;

import org.json.JSONException;

public class PhoneTokenParams extends BaseParams {

	public PhoneTokenParams(Context context, String mblNum, String token) {
		super(context);
		try {
			getJson().put("mblNum", mblNum);
			getJson().put("tkn", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
