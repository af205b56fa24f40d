/*
 * Adds the token as tkn to the BaseParams fields and changes nothing else.
 */
package cn.com.wo.http.params;

import android.content.Context;

import org.json.JSONException;

public class TokenParams extends BaseParams {

	public TokenParams(Context context, String token) {
		super(context);
		try {
			getJson().put("tkn", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
