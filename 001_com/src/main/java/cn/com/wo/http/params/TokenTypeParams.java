package cn.com.wo.http.params;

import android.content.Context;

import org.json.JSONException;

public class TokenTypeParams extends BaseParams {

	public TokenTypeParams(Context context, String tkn, String num) {
		super(context);
		try {
			getJson().put("tkn", tkn);
			getJson().put("type", num);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
