/*
 * Reads four int fields (result, days, point and is_signed) from the top-level object into a
 * SignInFoBean. Returns null if any is missing or not numeric.
 */
package cn.com.wo.http.respone;

import cn.com.wo.http.domain.SignInFoBean;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInfoParse {
	public static SignInFoBean Parse(JSONObject json){
		SignInFoBean sib = new SignInFoBean();
		try {
			int result = json.getInt("result");
			int days =json.getInt("days");
			int point = json.getInt("point");
			int is_signed = json.getInt("is_signed");
			
			sib.setDays(days);
			sib.setIs_signed(is_signed);
			sib.setPoint(point);
			sib.setResult(result);
		} catch (JSONException e) {
			e.printStackTrace();
			sib=null;
		}
		return sib;
	}

}
