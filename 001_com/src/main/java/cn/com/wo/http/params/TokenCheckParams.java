/*
 * Puts the sso argument under tkn on top of the common device fields. mblNum stays the stored
 * number.
 */
package cn.com.wo.http.params;

import android.content.Context;

import org.json.JSONException;

public class TokenCheckParams extends BaseParams {

	public TokenCheckParams(Context context, String sso) {
		super(context);
		try {
			getJson().put("tkn", sso);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
