/*
 * Adds tkn and grpPrm to the base fields. A null for either argument leaves that key out of the
 * request.
 */
package cn.com.wo.http.params;

import android.content.Context;

import org.json.JSONException;

public class GroupTokenParams extends BaseParams {

	public GroupTokenParams(Context context, String tkn, String grpPrm) {
		super(context);
		try {
			getJson().put("tkn", tkn);
			getJson().put("grpPrm", grpPrm);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
