/*
 * Replaces mblNum with the given phone by removing the stored value first. A null phone leaves no
 * mblNum.
 */
package cn.com.wo.http.params;

import android.content.Context;

import org.json.JSONException;

public class PhoneNumUpdateParams extends BaseParams {

	public PhoneNumUpdateParams(Context context, String phone) {
		super(context);
		try {
			getJson().remove("mblNum");
			getJson().put("mblNum", phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
