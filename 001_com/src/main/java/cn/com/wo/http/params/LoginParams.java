/*
 * Login params: mblNum is replaced by the given phone, and pwd holds the given password.
 */
package cn.com.wo.http.params;

import android.content.Context;

import org.json.JSONException;

public class LoginParams extends BaseParams {

	public LoginParams(Context context, String phone, String pwd) {
		super(context);
		try {
			getJson().remove("mblNum");
			getJson().put("pwd", "");
			getJson().put("mblNum", phone);
			// This put replaces the empty pwd written just before it, so only the argument is
			// sent; a null argument leaves pwd absent.
			getJson().put("pwd", pwd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
