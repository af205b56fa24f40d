/*
 * Adds tkn and grpPrm to the common fields. Either key is dropped when its argument is null.
 */
package cn.com.wo.http.params;

import android.content.Context;

import org.json.JSONException;

public class TokenGroupParams extends BaseParams {

	public TokenGroupParams(Context context, String tkn, String grpPrm) {
		super(context);
		try {
			getJson().put("tkn", tkn);
			getJson().put("grpPrm", grpPrm);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
