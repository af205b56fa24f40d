/*
 * The common fields plus tkn. The stored mblNum from preferences is sent unchanged.
 */
package cn.com.wo.http.params;

import android.content.Context;

import org.json.JSONException;

public class TokenLoginParams extends BaseParams {

	public TokenLoginParams(Context context, String token) {
		super(context);
		try {
			getJson().put("tkn", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
