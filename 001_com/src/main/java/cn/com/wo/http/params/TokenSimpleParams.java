/*
 * Common device fields plus a single tkn entry. With a null token, the object carries only the
 * common fields.
 */
package cn.com.wo.http.params;

import android.content.Context;

import org.json.JSONException;

public class TokenSimpleParams extends BaseParams {

	public TokenSimpleParams(Context context, String tkn) {
		super(context);
		try {
			getJson().put("tkn", tkn);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
