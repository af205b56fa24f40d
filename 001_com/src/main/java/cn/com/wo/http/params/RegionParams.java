/*
 * Adds the city name under rgnNm to the common fields. A null city leaves rgnNm out.
 */
package cn.com.wo.http.params;

import android.content.Context;

import org.json.JSONException;

public class RegionParams extends BaseParams {

	public RegionParams(Context context, String city) {
		super(context);
		try {
			mObject.put("rgnNm", city);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
