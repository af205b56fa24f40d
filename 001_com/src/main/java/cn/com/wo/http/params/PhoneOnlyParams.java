/*
 * Sets mblNum to the given phone over the stored one. A null phone drops the key from the request.
 */
package cn.com.wo.http.params;

import android.content.Context;

import org.json.JSONException;

public class PhoneOnlyParams extends BaseParams {

	public PhoneOnlyParams(Context context, String phone) {
		super(context);
		try {
			mObject.put("mblNum", phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
