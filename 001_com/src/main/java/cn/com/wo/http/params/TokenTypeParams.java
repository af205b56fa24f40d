/*
 * Adds tkn and type to the common fields. type is stored as the string given, and a null argument
 * drops its key.
 */
package cn.com.wo.http.params;

import android.content.Context;

import org.json.JSONException;

public class TokenTypeParams extends BaseParams {

	public TokenTypeParams(Context context, String tkn, String type) {
		super(context);
		try {
			getJson().put("tkn", tkn);
			getJson().put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
