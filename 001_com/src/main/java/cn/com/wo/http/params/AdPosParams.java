/*
 * Adds a fixed adPos value of "1" to the common device fields that BaseParams builds.
 */
package cn.com.wo.http.params;

import android.content.Context;

import org.json.JSONException;

public class AdPosParams extends BaseParams {

	public AdPosParams(Context context) {
		super(context);
		try {
			mObject.put("adPos", "1");
		} catch (JSONException e) {}
	}
}
