/*
 * Reads result, days and point from the top-level object as strings into a Sign_in_Bean. Returns
 * null if any key is missing.
 */
package cn.com.wo.http.respone;

import cn.com.wo.http.domain.Sign_in_Bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Sign_in_parse {
	public static Sign_in_Bean Parse(JSONObject json){
		Sign_in_Bean bean = new Sign_in_Bean();
		try {
			String result = json.getString("result");
			String days =json.getString("days");
			String point = json.getString("point");
			bean.setDays(days);
			bean.setPoint(point);
			bean.setResult(result);
		} catch (JSONException e) {
			e.printStackTrace();
			bean=null;
		}
		return bean;
	}

}
