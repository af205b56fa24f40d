/*
 * Sends the given phone as mblNum, replacing the stored one, together with rndCode exactly as the
 * caller gives it.
 */
package cn.com.wo.http.params;

import android.content.Context;

import org.json.JSONException;

public class RndCodeParams extends BaseParams {

	public RndCodeParams(Context context, String phone, String rndCode) {
		super(context);
		try {
			mObject.put("mblNum", phone);
			mObject.put("rndCode", rndCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
